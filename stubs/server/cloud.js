// Parse Cloud Code of the stand-in Parse backend (loaded by index.js): a Vote saved by the app
// raises the vote count of the VoteFeature with the same uid.
'use strict';
/* global Parse */

Parse.Cloud.afterSave('Vote', async request => {
  if (request.original) return; // counted once, when the vote is created
  const feature = await new Parse.Query('VoteFeature').equalTo('uid', request.object.get('uid'))
    .first({ useMasterKey: true });
  if (feature) {
    feature.increment('votes');
    await feature.save(null, { useMasterKey: true });
  }
});
