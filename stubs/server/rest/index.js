// Stands in for the app's REST API (the SkillsApi paths that Backend calls). One instance per
// environment (production at /api, staging at /staging/api), each with its own in-memory state
// seeded from data/rest-seed.json; every answer is computed from that state.
// Users are identified by the X-User-Id header (the device user id). GET /user, POST /user/migrate
// and POST /user/push (sent at start, before the sign-in) create an unknown user; every other path
// answers 401 for one.
'use strict';
const express = require('express');
const { createState, fail } = require('./state');

module.exports = function createApi(seed, steam) {
  const state = createState(seed);
  const ctx = { seed, steam, state };
  const router = express.Router();
  router.use(express.json());

  router.use((req, res, next) => {
    const id = req.get('X-User-Id');
    if (!id) return fail(res, 401, 'X-User-Id header missing');
    const creates = (req.method === 'GET' && req.path === '/user')
      || (req.method === 'POST' && (req.path === '/user/migrate' || req.path === '/user/push'));
    req.user = creates ? state.ensure(id) : state.get(id);
    if (!req.user) return fail(res, 401, `unknown user ${id}: GET /user first`);
    next();
  });

  require('./user')(router, ctx);
  require('./rewards')(router, ctx);
  require('./content')(router, ctx);
  require('./products')(router, ctx);
  require('./stats')(router, ctx);
  return router;
};
