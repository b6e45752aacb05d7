// Stands in for the Steam OpenID login page (mounted at /openid). GET /login (also / ) lists the
// Steam stand-in's accounts and has a Steam id field; choosing one redirects (302) to
// openid.return_to (default <base>/openid/done) with openid.mode=id_res and
// openid.claimed_id=<base>/openid/id/<steamid64>, the shape the app's WebView looks for.
// GET /login/{steamid} redirects at once. No password and no signature: nothing checks them.
'use strict';
const express = require('express');

const esc = s => String(s).replace(/[&<>"']/g, c => `&#${c.charCodeAt(0)};`);

module.exports = function createOpenId(steam, base) {
  const router = express.Router();
  const returnTo = req => (typeof req.query['openid.return_to'] === 'string' && req.query['openid.return_to'])
    || `${base}/openid/done`;

  function page(req, res, status, message) {
    const rt = encodeURIComponent(returnTo(req));
    const accounts = steam.list().map(p => `<li><a href="${base}/openid/login/${esc(p.steamid)}?openid.return_to=${rt}">`
      + `<img src="${esc(p.avatarfull)}" width="32" height="32" alt=""> ${esc(p.personaname)}</a> `
      + `(${esc(p.steamid)}${p.communityvisibilitystate === 3 ? '' : ', private profile'})</li>`).join('\n');
    res.status(status).type('html').send(`<!doctype html>
<html><head><meta charset="utf-8"><title>Sign in through Steam (stand-in)</title></head>
<body><h1>Sign in through Steam</h1>${message ? `<p><strong>${esc(message)}</strong></p>` : ''}
<p>Choose an account:</p><ul>
${accounts}
</ul>
<form method="get" action="${base}/openid/login/choose">
<input type="hidden" name="openid.return_to" value="${esc(returnTo(req))}">
<label>Steam id <input name="steamid" inputmode="numeric"></label> <button type="submit">Sign in</button>
</form></body></html>`);
  }

  function signIn(req, res, steamId) {
    if (!/^\d+$/.test(steamId || '') || !steam.getProfile(steamId)) {
      return page(req, res, 404, `No Steam account ${steamId || ''}`.trim());
    }
    const claimed = `${base}/openid/id/${steamId}`;
    let target;
    try { target = new URL(returnTo(req)); } catch (e) { return page(req, res, 400, 'openid.return_to is not a URL'); }
    const params = {
      'openid.ns': 'http://specs.openid.net/auth/2.0',
      'openid.mode': 'id_res',
      'openid.op_endpoint': `${base}/openid/login`,
      'openid.claimed_id': claimed,
      'openid.identity': claimed,
      'openid.return_to': returnTo(req),
      'openid.response_nonce': `${new Date().toISOString().replace(/\.\d{3}Z$/, 'Z')}${Math.random().toString(36).slice(2, 10)}`,
    };
    for (const [k, v] of Object.entries(params)) target.searchParams.set(k, v);
    res.redirect(302, target.toString());
  }

  router.get(['/', '/login'], (req, res) => page(req, res, 200));
  router.get('/login/choose', (req, res) => signIn(req, res, String(req.query.steamid || '').trim()));
  router.get('/login/:steamid', (req, res) => signIn(req, res, req.params.steamid));
  router.get('/id/:steamid', (req, res) => res.type('text').send(`OpenID identity of Steam account ${req.params.steamid}`));
  router.get('/done', (req, res) => {
    const id = String(req.query['openid.claimed_id'] || '').split('/').pop();
    res.type('html').send(`<!doctype html><title>Signed in</title><p>Signed in as Steam account ${esc(id)}.</p>`);
  });
  return router;
};
