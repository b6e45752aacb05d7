// Stands in for all of the app's servers, in one Node process on 127.0.0.1:
//   /parse         Parse backend: the real parse-server package on local PostgreSQL, classes seeded
//                  from data/parse-seed.json
//   /api           the app's REST API, production (rest/), state seeded from data/rest-seed.json
//   /staging/api   the same API for the staging environment, with its own state
//   /steam         Steam Web API (steam.js), /openid the Steam OpenID login page (openid.js)
//   /referrer      referral service (referrer.js)
//   /thumbor, /images, /pages, /videos   image server and static media (images.js)
process.env.PARSE_SERVER_LOGS_FOLDER ??= 'null'; // before require: else ./logs is created
const fs = require('fs');
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const createApi = require('./rest');
const createSteam = require('./steam');
const createOpenId = require('./openid');
const createReferrer = require('./referrer');
const mountImages = require('./images');

const HOST = '127.0.0.1', PORT = Number(process.env.PORT || 1337), MOUNT = '/parse';
const BASE = `http://${HOST}:${PORT}`;
const SERVER_URL = `${BASE}${MOUNT}`;
const APP_ID = process.env.APP_ID || 'maple-app-id';
const CLIENT_KEY = process.env.CLIENT_KEY || 'maple-client-key';
const MASTER_KEY = process.env.MASTER_KEY || 'maple-master-key';
const DATA = path.join(__dirname, 'data');
const t0 = Date.now();

const server = new ParseServer({
  appId: APP_ID,
  clientKey: CLIENT_KEY,
  masterKey: MASTER_KEY,             // accepted only from 127.0.0.1/::1 (masterKeyIps default)
  databaseURI: process.env.DATABASE_URI || 'postgres://parse:parsepw@127.0.0.1:5432/parsedb',
  serverURL: SERVER_URL,
  allowClientClassCreation: false,   // seedParse() creates the classes
  allowCustomObjectId: true,         // fixed objectIds in parse-seed.json
  enforcePrivateUsers: false,        // the app shows other users' data
  logLevel: process.env.LOG_LEVEL || 'error',
  logsFolder: null,
  cloud: Parse => {
    // The app signs a device up with its device id as username, password and e-mail; an id that
    // is no e-mail address (a device without a Google account) stays out of the email field,
    // which parse-server validates.
    Parse.Cloud.beforeSave(Parse.User, req => {
      const email = req.object.get('email');
      if (email && !/^[^@\s]+@[^@\s]+$/.test(email)) req.object.unset('email');
    });
    // A Vote the app saves raises the count of the VoteFeature with its uid, once, when created.
    Parse.Cloud.afterSave('Vote', async req => {
      if (req.original) return;
      const feature = await new Parse.Query('VoteFeature').equalTo('uid', req.object.get('uid'))
        .first({ useMasterKey: true });
      if (feature) await feature.increment('votes').save(null, { useMasterKey: true });
    });
  },
});

// Seed files name this server's own address as {{BASE}}.
function loadSeed(name) {
  return JSON.parse(fs.readFileSync(path.join(DATA, name), 'utf8').replaceAll('{{BASE}}', BASE));
}

// parse-seed.json: { "Class": [rows...] }; [] only creates the class; rows go in only if the class
// is empty. Classes created here with the master key get public CLPs (including addField).
// parse-schema.json: { "Class": { field: {type...} } } adds the fields a class lacks, so that a query
// on a field no object has set yet (e.g. archived != true) finds objects, as on Parse's MongoDB.
async function seedParse(data, fields) {
  const h = { 'X-Parse-Application-Id': APP_ID, 'X-Parse-Master-Key': MASTER_KEY, 'Content-Type': 'application/json' };
  const call = async (method, p, body) => {
    const r = await fetch(SERVER_URL + p, { method, headers: h, body: body && JSON.stringify(body) });
    const j = await r.json();
    if (!r.ok) throw new Error(`${method} ${p}: ${JSON.stringify(j)}`);
    return j;
  };
  const existing = new Set((await call('GET', '/schemas')).results.map(s => s.className));
  for (const [cls, rows] of Object.entries(data)) {
    if (cls === '//') continue; // the file's comment
    if (!existing.has(cls)) await call('POST', `/schemas/${cls}`, { className: cls });
    const { results } = await call('GET', `/classes/${cls}?limit=1&keys=objectId`); // not count: estimates
    if (results.length || !rows.length) continue;
    for (let i = 0; i < rows.length; i += 50) {
      const requests = rows.slice(i, i + 50).map(body => ({ method: 'POST', path: `${MOUNT}/classes/${cls}`, body }));
      const bad = (await call('POST', '/batch', { requests })).filter(x => x.error);
      if (bad.length) throw new Error(`seed ${cls}: ${JSON.stringify(bad[0].error)}`);
    }
  }
  for (const [cls, want] of Object.entries(fields)) {
    const have = (await call('GET', `/schemas/${cls}`)).fields;
    const missing = Object.fromEntries(Object.entries(want).filter(([f]) => !have[f]));
    if (Object.keys(missing).length) await call('PUT', `/schemas/${cls}`, { className: cls, fields: missing });
  }
}

(async () => {
  await server.start();
  const app = express();
  app.disable('x-powered-by');
  app.use(MOUNT, server.app);

  const steam = createSteam(loadSeed('steam-seed.json'), BASE);
  const restSeed = loadSeed('rest-seed.json');
  app.use('/api', createApi(restSeed, steam));
  app.use('/staging/api', createApi(restSeed, steam));
  app.use('/steam', steam.router);
  app.use('/openid', createOpenId(steam, BASE));
  app.use('/referrer', createReferrer(BASE));
  mountImages(app, BASE, __dirname);
  app.use((req, res) => res.status(404).json({ error: `no such path: ${req.method} ${req.path}` }));
  // eslint-disable-next-line no-unused-vars
  app.use((err, req, res, next) => {
    const status = err.status || err.statusCode || 500; // 400 for a body that is not JSON
    if (status >= 500) console.error(err);
    res.status(status).json({ error: err.message });
  });

  const http = app.listen(PORT, HOST);
  await new Promise((res, rej) => { http.once('listening', res); http.once('error', rej); });
  await seedParse(loadSeed('parse-seed.json'), loadSeed('parse-schema.json'));
  console.log(`stand-in server ready on ${BASE} (parse ${SERVER_URL}) pid=${process.pid} in ${Date.now() - t0} ms`);
  const stop = () => { http.close(() => process.exit(0)); http.closeAllConnections(); };
  process.on('SIGTERM', stop);
  process.on('SIGINT', stop);
})().catch(e => { console.error(e); process.exit(1); });
