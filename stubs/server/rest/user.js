// Stands in for the app's REST API, user part: /user (+ Steam profile look-up in the Steam
// stand-in), /user/migrate, /user/vote, /user/push, /user/plan (free trial) and /wallet/iap.
// PUT /test/user/plan {"planSubscription": date or ms} sets the plan's end (used by tests, e.g. expired).
// /wallet/iap checks the Google Play purchase data (owner, amount, state, one credit per
// purchaseToken) but not its signature: there is no Google Play key here.
'use strict';
const { userJson, fail, isCount, DAY } = require('./state');

module.exports = function (router, { seed, steam, state }) {
  router.get('/user', (req, res) => {
    const u = req.user;
    const steamId = req.query.steamId;
    if (typeof steamId === 'string' && steamId) {
      const p = steam.getProfile(steamId);
      u.steamProfile = p && p.communityvisibilitystate === 3
        ? { steamId: p.steamid, personaName: p.personaname, avatarFull: p.avatarfull }
        : null; // private or unknown: no profile can be fetched
    }
    u.sessionKey = state.newSessionKey();
    res.set('X-Session-Key', u.sessionKey).json(userJson(u));
  });

  router.post('/user/migrate', (req, res) => {
    const name = req.query.parseUsername;
    if (typeof name !== 'string' || !name) return fail(res, 400, 'parseUsername missing');
    req.user.parseUsername = name;
    res.json(userJson(req.user));
  });

  router.put('/user/vote', (req, res) => {
    const { currentVoteContingent, lastVoteWeek } = req.body || {};
    if (!isCount(currentVoteContingent) || !isCount(lastVoteWeek)) {
      return fail(res, 400, 'currentVoteContingent and lastVoteWeek must be whole numbers >= 0');
    }
    Object.assign(req.user, { currentVoteContingent, lastVoteWeek });
    res.json(userJson(req.user));
  });

  router.post('/user/push', (req, res) => {
    const { token, platform } = req.body || {};
    if (typeof token !== 'string' || !token) return fail(res, 400, 'token missing');
    const reg = { token, platform: typeof platform === 'string' ? platform : null };
    const push = req.user.push;
    if (!push.some(r => r.token === reg.token && r.platform === reg.platform)) push.push(reg);
    res.json({ registered: push.length });
  });

  router.get('/user/push', (req, res) => res.json(req.user.push));

  router.post('/user/plan', (req, res) => {
    const u = req.user;
    if (u.planSubscription == null) u.planSubscription = Date.now() + seed.trialDays * DAY;
    res.json(userJson(u));
  });

  router.put('/test/user/plan', (req, res) => {
    const v = (req.body || {}).planSubscription;
    const end = typeof v === 'number' || typeof v === 'string' ? new Date(v).getTime() : NaN;
    if (Number.isNaN(end)) return fail(res, 400, 'planSubscription must be a date or milliseconds');
    req.user.planSubscription = end;
    res.json(userJson(req.user));
  });

  router.post('/wallet/iap', (req, res) => {
    const u = req.user;
    const { androidData } = req.body || {};
    let purchase, payload;
    try {
      purchase = JSON.parse(androidData);
      payload = JSON.parse(purchase.developerPayload);
    } catch (e) {
      return fail(res, 400, 'androidData and its developerPayload must be JSON');
    }
    const m = /_(\d+)$/.exec(typeof purchase.productId === 'string' ? purchase.productId : '');
    if (!m) return fail(res, 400, 'productId does not end in _<bullets>');
    const bullets = Number(m[1]);
    if (!payload || payload.userId !== u.id) return fail(res, 400, 'purchase belongs to another user');
    if (payload.bullets !== bullets) return fail(res, 400, `payload bullets ${payload.bullets} != ${bullets} in productId`);
    if (purchase.purchaseState !== 0) return fail(res, 400, `purchaseState ${purchase.purchaseState} is not purchased (0)`);
    const token = purchase.purchaseToken;
    if (typeof token !== 'string' || !token) return fail(res, 400, 'purchaseToken missing');
    const owner = state.purchaseTokens.get(token);
    if (owner !== undefined && owner !== u.id) return fail(res, 400, 'purchaseToken already used');
    if (owner === undefined) { // credited once per purchaseToken; a repeat answers the user as is
      state.purchaseTokens.set(token, u.id);
      u.wallet += bullets;
    }
    res.json(userJson(u));
  });
};
