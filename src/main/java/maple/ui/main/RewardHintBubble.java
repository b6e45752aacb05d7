/*
 * Slides a hint banner in over the activity's content and puts a halo on either the share action
 * or the wallet, placed at the real view's position. Callers use showShareHintBubble or
 * showWalletHintBubble. Both show the banner through showBubble and then one halo. Showing either
 * halo hides the other, so after either call at most one is visible. The three flags make each
 * show and hide do nothing when already in that state. The constructor looks up the share action
 * and the container in the activity, so both must already exist when it runs.
 */
package maple.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

public class RewardHintBubble {

	private TextView hintTextView;

	private TextView hintBulletsTextView;

	/**
	 * Copies inside the overlay that sit over the real share icon and wallet. They start
	 * transparent, and only the halo methods make them visible.
	 */
	private View fakeShareActionIcon;
	private View fakeWalletView;
	private View rootView;

	private View bubbleBodyView;

	private MainActivity activity;
	/**
	 * Read and set by the show and hide methods, so repeated calls neither restart nor reverse an
	 * animation.
	 */
	boolean shareHaloVisible;
	boolean walletHaloVisible;
	boolean bubbleVisible;

	/**
	 * The activity's container. The banner height is added to its translationY while the bubble
	 * shows and removed again when it hides.
	 */
	private View activityContent;

	private View shareActionIcon;

	private View walletView;

	private TextView walletTextView;

	public RewardHintBubble(MainActivity activity, View walletView, int walletValue) {
		this.activity = activity;
		// Inflated with no parent. showBubble attaches it later with addContentView, and that is
		// when its layout params take effect.
		rootView = LayoutInflater.from(activity).inflate(R.layout.main_reward_overlay, null);
		bubbleBodyView = rootView.findViewById(R.id.hint_body);

		fakeShareActionIcon = rootView.findViewById(R.id.hint_share);
		fakeShareActionIcon.setAlpha(0.0f);

		fakeWalletView = rootView.findViewById(R.id.hint_wallet);
		fakeWalletView.setAlpha(0.0f);

		walletTextView = (TextView) rootView.findViewById(R.id.text);
		walletTextView.setBackgroundResource(R.drawable.ic_share_blue_halo);
		setWallet(walletValue);

		// Looked up once here. Its window position and width are read again each time
		// showShareHalo runs.
		shareActionIcon = activity.findViewById(R.id.action_share);

		this.walletView = walletView;
		activityContent = activity.findViewById(R.id.container);

		hintTextView = (TextView) rootView.findViewById(R.id.hint_text);
		hintBulletsTextView = (TextView) rootView.findViewById(R.id.hint_text_bullet);
	}

	public void showShareHintBubble() {
		showBubble();

		showShareHalo();
	}

	public void showWalletHintBubble() {
		showBubble();

		showWalletHalo();
	}

	public void setText(int res, int bulletValue, int claimableBullets) {
		// The bullet count is hidden at zero or below, but its text is still updated.
		hintBulletsTextView.setVisibility(bulletValue <= 0 ? View.GONE : View.VISIBLE);
		hintBulletsTextView.setText("" + bulletValue);

		// With a positive count, res is read as a plurals resource and the count also fills its
		// placeholder. Otherwise res is passed to setText as a string resource.
		if (claimableBullets > 0) {
			hintTextView.setText(activity.getResources().getQuantityString(
					res, claimableBullets, claimableBullets));
		} else {
			hintTextView.setText(res);
		}
	}

	public void setOnClickListener(View.OnClickListener listener) {
		bubbleBodyView.setOnClickListener(listener);
	}

	/**
	 * The bubbleVisible guard keeps repeated calls from restarting the animation. rootView is
	 * added to the window unless a hide that has not ended yet still holds it there.
	 */
	public void showBubble() {
		if (!bubbleVisible) {
			bubbleVisible = true;
			rootView.setAlpha(0f);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (rootView.getParent() == null)
				activity.getWindow().addContentView(rootView, params);
			// 8 dp in pixels. The bubble body slides down from that far above its place while the
			// content moves down by the banner height, all over 400 ms.
			float elemTransY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
			float hintH = activity.getResources().getDimension(R.dimen.main_reward_hint_banner_height);

			AnimatorSet set = new AnimatorSet();
			set.play(ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f))
					.with(ObjectAnimator.ofFloat(fakeShareActionIcon, "scaleY", 0.8f, 1f))
					.with(ObjectAnimator.ofFloat(bubbleBodyView, "translationY", -elemTransY, 0f))
					.with(ObjectAnimator.ofFloat(activityContent, "translationY", 0f, hintH));
			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(400L);
			set.start();
		}
	}

	private void showShareHalo() {
		if (!shareHaloVisible) {
			shareHaloVisible = true;
			int[] pos = new int[2];
			shareActionIcon.getLocationInWindow(pos);
			int hintW = activity.getResources().getDimensionPixelSize(R.dimen.main_reward_hint_blue_size);
			int shareButtonW = shareActionIcon.getWidth();
			// Left padding centres the halo under the real icon. An icon at x 600 that is 96 px
			// wide, with a 64 px halo, gives 600 + (96 - 64) / 2 = 616. Both measurements come
			// from the icon's last layout.
			fakeShareActionIcon.setPadding(pos[0] + (shareButtonW - hintW) / 2, 0, 0, 0);

			AnimatorSet set = new AnimatorSet();
			// Animating from the current translation and alpha lets a hide that is still running
			// turn around without a jump.
			set.play(ObjectAnimator.ofFloat(fakeShareActionIcon, "translationY", fakeShareActionIcon.getTranslationY(), 0f)).with(
					ObjectAnimator.ofFloat(fakeShareActionIcon, "alpha", fakeShareActionIcon.getAlpha(), 1f));
			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(400L);
			set.start();
			
			hideWalletHalo();
		}
	}

	private void showWalletHalo() {
		if (!walletHaloVisible) {
			walletHaloVisible = true;
			// Alpha is set to 1 before the animator reads it, so the wallet halo only slides into
			// place and does not fade in.
			fakeWalletView.setAlpha(1f);
			int[] pos = new int[2];
			walletView.getLocationInWindow(pos);
			int hintW = fakeWalletView.getWidth();
			int walletW = walletView.getWidth();
			// Lines up the halo's left edge with the wallet view's left edge in window
			// coordinates.
			fakeWalletView.setPadding(pos[0], 0, 0, 0);

			AnimatorSet set = new AnimatorSet();
			set.play(ObjectAnimator.ofFloat(fakeWalletView, "translationY", fakeWalletView.getTranslationY(), 0f))
				.with(ObjectAnimator.ofFloat(fakeWalletView, "alpha", fakeWalletView.getAlpha(), 1f));
			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(400L);
			set.start();

			hideShareHalo();
		}
	}

	/**
	 * Reverses showBubble with a shorter, accelerating animation. Once faded out, rootView leaves
	 * the window, so it no longer takes taps, unless the bubble was shown again meanwhile.
	 */
	public void hideHintBubble() {
		if (bubbleVisible) {
			bubbleVisible = false;
			float elemTransY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
			float hintH = activity.getResources().getDimension(R.dimen.main_reward_hint_banner_height);
			AnimatorSet set = new AnimatorSet();
			set.play(ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f))
					.with(ObjectAnimator.ofFloat(bubbleBodyView, "translationY", 0f, -elemTransY))
					.with(ObjectAnimator.ofFloat(activityContent, "translationY", hintH, 0f));
			set.setInterpolator(new AccelerateInterpolator());
			set.setDuration(300L);
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The parent is the window's content frame that addContentView placed rootView
					// in.
					if (!bubbleVisible && rootView.getParent() != null)
						((ViewGroup) rootView.getParent()).removeView(rootView);
				}
			});
			set.start();
		}
	}

	private void hideShareHalo() {
		if (shareHaloVisible) {
			shareHaloVisible = false;
			AnimatorSet set = new AnimatorSet();
			// Slides down by a fifteenth of the halo's height, using integer division (90 px gives
			// 6 px), and fades out over 200 ms.
			set.play(ObjectAnimator.ofFloat(fakeShareActionIcon, "translationY", fakeShareActionIcon.getTranslationY(), fakeShareActionIcon.getHeight() / 15)).with(
					ObjectAnimator.ofFloat(fakeShareActionIcon, "alpha", fakeShareActionIcon.getAlpha(), 0f));
			set.setInterpolator(new AccelerateInterpolator());
			set.setDuration(200L);
			set.start();
		}
	}
	
	private void hideWalletHalo() {
		if (walletHaloVisible) {
			walletHaloVisible = false;
			AnimatorSet set = new AnimatorSet();
			// Same exit as the share halo, applied to the wallet copy.
			set.play(ObjectAnimator.ofFloat(fakeWalletView, "translationY", fakeWalletView.getTranslationY(), fakeWalletView.getHeight() / 15)).with(
					ObjectAnimator.ofFloat(fakeWalletView, "alpha", fakeWalletView.getAlpha(), 0f));
			set.setInterpolator(new AccelerateInterpolator());
			set.setDuration(200L);
			set.start();
		}
	}


    /**
     * Shows the value as plain decimal text in the overlay's wallet label.
     */
    public void setWallet(int walletValue) {
        walletTextView.setText(""+walletValue);
    }
}
