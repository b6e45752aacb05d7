// Stands in for the app's REST backend storage: users (wallet, votes, subscriptions, purchases,
// task statuses, tracked metrics, reward progress), kept in memory for one API environment.
'use strict';
const crypto = require('crypto');

const DAY = 24 * 60 * 60 * 1000;
const dayOf = ms => Math.floor(ms / DAY); // UTC day number
// The app's Gson reads dates as yyyy-MM-dd'T'HH:mm:ss'Z' (UTC), without milliseconds.
const fmtDate = ms => (ms == null ? null : new Date(ms).toISOString().replace(/\.\d{3}Z$/, 'Z'));
const isCount = v => Number.isInteger(v) && v >= 0;

function fail(res, status, error, extra) {
  return res.status(status).json({ error, ...extra });
}

function createState(seed) {
  const users = new Map();
  return {
    users,
    purchaseTokens: new Map(), // Google Play purchaseToken -> user id it was credited to
    get: id => users.get(id),
    ensure(id) {
      if (!users.has(id)) {
        users.set(id, {
          id,
          createdAt: Date.now(),
          wallet: seed.newUser.wallet,
          currentVoteContingent: seed.newUser.currentVoteContingent,
          lastVoteWeek: 0,
          lastShare: null,
          planSubscription: null,
          statsSubscription: null, // not in the User JSON; read by the stats overview
          steamProfile: null,
          parseUsername: null,
          sessionKey: null,
          push: [],
          purchases: new Set(),
          taskStatus: new Map(),
          metrics: new Map(), // name -> { total, byDay: Map(day -> sum) }
          rewards: new Map(), // uuid -> progress
        });
      }
      return users.get(id);
    },
    newSessionKey: () => crypto.randomBytes(16).toString('hex'),
  };
}

// The User model's @Expose fields.
function userJson(u) {
  return {
    steamProfile: u.steamProfile,
    lastVoteWeek: u.lastVoteWeek,
    currentVoteContingent: u.currentVoteContingent,
    wallet: u.wallet,
    lastShare: fmtDate(u.lastShare),
    planSubscription: fmtDate(u.planSubscription),
  };
}

module.exports = { createState, userJson, fmtDate, dayOf, DAY, fail, isCount };
