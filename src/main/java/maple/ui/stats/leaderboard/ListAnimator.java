/*
 * Replaces the default item animator's change animation with a flip around the X axis. The old row
 * turns from 0 to -90 degrees, then the new row turns from 90 to 0 degrees, each half taking half
 * of spinDuration. Only when the whole set ends does it reset the old row and send both
 * change-finished callbacks. Add, remove and move animations keep the default behaviour.
 */
package maple.ui.stats.leaderboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class ListAnimator extends DefaultItemAnimator {

    private int spinDuration = 500;

    public ListAnimator(int spinDuration) {
        this.spinDuration = spinDuration;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder,
                                 RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop,
                                 int toLeft, int toTop) {
        // Turns the new row edge-on so it stays unseen while the old row flips out.
        newHolder.itemView.setRotationX(-90);

        ObjectAnimator rotateOld =
                ObjectAnimator.ofFloat(oldHolder.itemView, "rotationX", 0.0f, -90f);
        // Integer division: 500 gives 250 ms per half, and 501 also gives 250.
        rotateOld.setDuration(spinDuration / 2);
        rotateOld.setInterpolator(new AccelerateInterpolator(.8f));

        ObjectAnimator rotateNew =
                ObjectAnimator.ofFloat(newHolder.itemView, "rotationX", 90f, 0);
        rotateNew.setDuration(spinDuration / 2);
        rotateNew.setInterpolator(new DecelerateInterpolator(.8f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(rotateOld, rotateNew);
        // Both rows go back to the list only once the flip is over; the old one upright again.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The old row's view may be recycled, so its rotation is reset before it is handed
                // back.
                oldHolder.itemView.setRotationX(0);
                dispatchChangeFinished(oldHolder, true);
                dispatchChangeFinished(newHolder, false);
            }
        });

        animatorSet.start();
        return true;
    }

}
