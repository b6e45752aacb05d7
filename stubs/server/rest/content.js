// Stands in for the app's REST API, content part: GET /settings (published home items),
// GET /appdata (trainings, vote features), GET /guides/{category} (with the caller's purchases and
// task statuses) and PUT/GET /tasks/{taskId}/status.
'use strict';
const { fail, isCount } = require('./state');

module.exports = function (router, { seed }) {
  const tasks = new Map(); // task id -> task, over every guide
  for (const guides of Object.values(seed.guides)) {
    for (const g of guides) for (const t of g.tasks || []) tasks.set(t.id, t);
  }
  const statusOf = (u, id) => u.taskStatus.get(id) || { reachedAmount: 0, reachedPoints: 0 };

  router.get('/settings', (req, res) => {
    res.json({ homeItems: seed.homeItems.filter(item => item.isPublished) });
  });

  router.get('/appdata', (req, res) => {
    res.json({ trainings: seed.trainings, voteFeatures: seed.voteFeatures });
  });

  router.get('/guides/:category', (req, res) => {
    const guides = seed.guides[req.params.category];
    if (!guides) return fail(res, 404, `unknown guide category ${req.params.category}`);
    const u = req.user;
    res.json(guides.map(g => ({
      ...g,
      // no product means the guide is owned by everyone
      ...(g.product && { product: { ...g.product, type: 'guide', purchased: u.purchases.has(g.product.id) } }),
      tasks: (g.tasks || []).map(t => ({ ...t, status: statusOf(u, t.id) })),
    })));
  });

  const taskId = (req, res) => {
    const id = Number(req.params.taskId);
    if (!tasks.has(id)) { fail(res, 404, `unknown task ${req.params.taskId}`); return null; }
    return id;
  };

  router.put('/tasks/:taskId/status', (req, res) => {
    const id = taskId(req, res);
    if (id === null) return;
    const { reachedAmount, reachedPoints } = req.body || {};
    if (!isCount(reachedAmount) || !isCount(reachedPoints)) {
      return fail(res, 400, 'reachedAmount and reachedPoints must be whole numbers >= 0');
    }
    req.user.taskStatus.set(id, { reachedAmount, reachedPoints });
    res.json(statusOf(req.user, id));
  });

  router.get('/tasks/:taskId/status', (req, res) => {
    const id = taskId(req, res);
    if (id !== null) res.json(statusOf(req.user, id));
  });
};
