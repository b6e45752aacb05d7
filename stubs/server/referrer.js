// Stands in for the referral service (mounted at /referrer), in memory:
//   GET /report/{appId}/?user=&referrer=&platform=   records an installation (once per user and app)
//       and credits the referrer, given as a user id or as a share token
//   GET /sharedata/{appId}/{userId}/?platform=        the user's share data
// Both answer ShareInfoResponse in snake_case: {share_url, token, recruit_count}; the count is
// computed from the reports received. GET /r/{token} redirects to a small landing text.
'use strict';
const crypto = require('crypto');
const express = require('express');

module.exports = function createReferrer(base) {
  const apps = new Map(); // appId -> { installs: Map(user -> {referrer, platform, at}), tokens, owners }
  const appOf = appId => {
    if (!apps.has(appId)) apps.set(appId, { installs: new Map(), tokens: new Map(), owners: new Map() });
    return apps.get(appId);
  };
  const owners = new Map(); // token -> { appId, user }, over all apps (for /r/{token})

  function tokenOf(a, appId, user) {
    if (!a.tokens.has(user)) {
      const token = crypto.randomBytes(6).toString('hex');
      a.tokens.set(user, token);
      a.owners.set(token, user);
      owners.set(token, { appId, user });
    }
    return a.tokens.get(user);
  }
  function shareInfo(a, appId, user) {
    let recruits = 0;
    for (const i of a.installs.values()) if (i.credited === user) recruits++;
    const token = tokenOf(a, appId, user);
    return { share_url: `${base}/referrer/r/${token}`, token, recruit_count: recruits };
  }

  const router = express.Router();

  router.get('/report/:appId', (req, res) => {
    const { user, referrer, platform } = req.query;
    if (typeof user !== 'string' || !user) return res.status(400).json({ error: 'user missing' });
    const a = appOf(req.params.appId);
    if (!a.installs.has(user)) {
      const ref = typeof referrer === 'string' && referrer ? referrer : null;
      const credited = ref && (a.owners.get(ref) || ref); // a token, else a user id
      a.installs.set(user, { referrer: ref, platform: platform || null, at: Date.now(),
        credited: credited && credited !== user ? credited : null });
    }
    res.json(shareInfo(a, req.params.appId, user));
  });

  router.get('/sharedata/:appId/:userId', (req, res) => {
    res.json(shareInfo(appOf(req.params.appId), req.params.appId, req.params.userId));
  });

  router.get('/r/:token', (req, res) => {
    if (!owners.has(req.params.token)) return res.status(404).type('text').send('Unknown invitation link.');
    res.redirect(302, `${base}/referrer/landing/${req.params.token}`);
  });
  router.get('/landing/:token', (req, res) => {
    const o = owners.get(req.params.token);
    if (!o) return res.status(404).type('text').send('Unknown invitation link.');
    res.type('text').send(`You were invited to the training app (invitation ${req.params.token}).\n`
      + `Install the app; its install referrer is ${req.params.token}.\n`);
  });
  return router;
};
