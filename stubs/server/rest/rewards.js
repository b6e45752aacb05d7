// Stands in for the app's REST API, rewards part: GET /rewards, PUT /rewards/{uuid} (mark done),
// POST /rewards/{uuid}/claim. The catalogue is data/rest-seed.json "rewards"; each reward's
// "progress" says how marks count:
//   daily  single stage, done at most once a UTC day, claimable once that day, doable again next day
//   once   single stage, done once ever, claimable once
//   count  stages reached by the number of marks (e.g. 1/10/50 tasks)
//   streak stages reached by consecutive days with a mark (best streak so far)
// Each reached stage is claimable once; the first unreached stage is doable.
'use strict';
const { userJson, fail, dayOf } = require('./state');

function progressOf(u, uuid) {
  if (!u.rewards.has(uuid)) {
    u.rewards.set(uuid, { doneDay: null, claimedDay: null, done: false, claimedOnce: false,
      count: 0, streak: 0, best: 0, lastDay: null, claimed: [] });
  }
  return u.rewards.get(uuid);
}

// One Reward as the app reads it: {uuid, type, title, intervalDays, stages[]}.
function rewardJson(def, p, today) {
  let stages;
  if (def.progress === 'daily' || def.progress === 'once') {
    const done = def.progress === 'daily' ? p.doneDay === today : p.done;
    const claimed = def.progress === 'daily' ? p.claimedDay === today : p.claimedOnce;
    stages = def.stages.slice(0, 1).map(s => ({ ...s, reached: done ? s.total : 0,
      claimable: done && !claimed, doable: !done }));
  } else {
    const current = def.progress === 'count' ? p.count : (p.lastDay >= today - 1 ? p.streak : 0);
    const best = def.progress === 'count' ? p.count : p.best;
    let doableGiven = false;
    stages = def.stages.map((s, i) => {
      const reached = best >= s.total;
      const doable = !reached && !doableGiven;
      if (doable) doableGiven = true;
      return { ...s, reached: reached ? s.total : Math.min(current, s.total),
        claimable: reached && !p.claimed[i], doable };
    });
  }
  return { uuid: def.uuid, type: def.type, title: def.title, intervalDays: def.intervalDays,
    stages: stages.map(s => ({ title: s.title, rewardBullets: s.rewardBullets, total: s.total,
      claimable: s.claimable, doable: s.doable, reached: s.reached })) };
}

function mark(def, p, today) {
  switch (def.progress) {
    case 'daily': p.doneDay = today; break;
    case 'once': p.done = true; break;
    case 'count': p.count++; break;
    case 'streak':
      if (p.lastDay === today) break;
      p.streak = p.lastDay === today - 1 ? p.streak + 1 : 1;
      p.lastDay = today;
      p.best = Math.max(p.best, p.streak);
      break;
    default: throw new Error(`reward ${def.uuid}: unknown progress ${def.progress}`);
  }
}

module.exports = function (router, { seed }) {
  const defs = new Map(seed.rewards.map(r => [r.uuid, r]));
  const all = (u, today) => seed.rewards.map(d => rewardJson(d, progressOf(u, d.uuid), today));
  const answer = (res, u, today) => res.json({ rewards: all(u, today), user: userJson(u) });

  router.get('/rewards', (req, res) => res.json(all(req.user, dayOf(Date.now()))));

  router.put('/rewards/:uuid', (req, res) => {
    const def = defs.get(req.params.uuid);
    if (!def) return fail(res, 404, `unknown reward ${req.params.uuid}`);
    const now = Date.now(), today = dayOf(now);
    mark(def, progressOf(req.user, def.uuid), today);
    if (def.uuid === 'questShareDaily') req.user.lastShare = now;
    answer(res, req.user, today);
  });

  router.post('/rewards/:uuid/claim', (req, res) => {
    const def = defs.get(req.params.uuid);
    if (!def) return fail(res, 404, `unknown reward ${req.params.uuid}`);
    const u = req.user, today = dayOf(Date.now());
    const p = progressOf(u, def.uuid);
    const i = rewardJson(def, p, today).stages.findIndex(s => s.claimable);
    if (i < 0) return fail(res, 409, `nothing to claim in ${def.uuid}`);
    if (def.progress === 'daily') p.claimedDay = today;
    else if (def.progress === 'once') p.claimedOnce = true;
    else p.claimed[i] = true;
    u.wallet += def.stages[i].rewardBullets;
    answer(res, u, today);
  });
};
