// Stands in for the Steam Web API (same paths as the real one, mounted at /steam):
//   GET  /ISteamUser/GetPlayerSummaries/v0002/?key=&steamids=ID[,ID...]
//   GET  /ISteamUserStats/GetUserStatsForGame/v0002/?appid=&key=&steamid=ID
// and the community profile page each summary links to (GET /profiles/{id}).
// Profiles and game totals come from data/steam-seed.json. Any non-empty key is accepted (there
// is no key to check against); a missing key, like an unknown or private profile's stats, gets 403.
// POST /test/profiles/{id} changes the state (used by tests):
//   {"communityvisibilitystate": 1|3} or {"visibility": "private"|"public"}, {"personaname": "..."},
//   {"match": {"kills", "deaths", "headshots"?, "won"?, "minutes"?}} adds a played match,
//   {"outage": true|false}: while true, a stats request for that id loses its connection.
'use strict';
const express = require('express');

const SUMMARY_PUBLIC = ['steamid', 'communityvisibilitystate', 'profilestate', 'personaname', 'lastlogoff',
  'profileurl', 'avatar', 'avatarmedium', 'avatarfull', 'personastate', 'realname', 'primaryclanid',
  'timecreated', 'personastateflags'];
const SUMMARY_PRIVATE = ['steamid', 'communityvisibilitystate', 'profilestate', 'personaname', 'lastlogoff',
  'profileurl', 'avatar', 'avatarmedium', 'avatarfull', 'personastate', 'personastateflags'];
const esc = s => String(s).replace(/[&<>"']/g, c => `&#${c.charCodeAt(0)};`);
const pick = (o, keys) => Object.fromEntries(keys.filter(k => o[k] !== undefined).map(k => [k, o[k]]));
const isCount = v => Number.isInteger(v) && v >= 0;

module.exports = function createSteam(seed, base) {
  const profiles = new Map();
  for (const p of seed.profiles) {
    const { stats, ...summary } = p;
    profiles.set(p.steamid, {
      summary: { ...summary, profileurl: `${base}/steam/profiles/${p.steamid}/`,
        avatar: p.avatarfull, avatarmedium: p.avatarfull },
      stats: { ...stats },
      matches: [], // played since start-up: {at, kills, deaths}
    });
  }
  const forbidden = res => res.status(403).type('html')
    .send('<html><head><title>Forbidden</title></head><body><h1>Forbidden</h1></body></html>');
  const isPublic = id => profiles.get(id)?.summary.communityvisibilitystate === 3;

  const router = express.Router();

  router.get('/ISteamUser/GetPlayerSummaries/v0002', (req, res) => {
    if (!req.query.key) return forbidden(res);
    if (typeof req.query.steamids !== 'string') return res.status(400).send('Required parameter steamids is missing');
    const players = req.query.steamids.split(',').slice(0, 100)
      .map(id => profiles.get(id.trim())).filter(Boolean)
      .map(p => pick(p.summary, p.summary.communityvisibilitystate === 3 ? SUMMARY_PUBLIC : SUMMARY_PRIVATE));
    res.json({ response: { players } });
  });

  router.get('/ISteamUserStats/GetUserStatsForGame/v0002', (req, res) => {
    const { key, appid, steamid } = req.query;
    if (!key) return forbidden(res);
    if (!appid || !steamid) return res.status(400).send('Required parameters appid and steamid');
    if (profiles.get(steamid)?.outage) return req.socket.destroy();
    if (!isPublic(steamid)) return forbidden(res); // unknown or private
    const stats = profiles.get(steamid).stats;
    res.json({ playerstats: { steamID: steamid, gameName: seed.gameName,
      stats: Object.entries(stats).map(([name, value]) => ({ name, value })) } });
  });

  router.get('/profiles/:id', (req, res) => {
    const p = profiles.get(req.params.id);
    if (!p) return res.status(404).type('html').send('<p>No such profile.</p>');
    const s = p.summary;
    res.type('html').send(`<!doctype html><title>${esc(s.personaname)}</title>`
      + `<img src="${esc(s.avatarfull)}" alt=""><h1>${esc(s.personaname)}</h1>`
      + `<p>${s.communityvisibilitystate === 3 ? 'Public profile' : 'This profile is private.'}</p>`);
  });

  router.post('/test/profiles/:id', express.json(), (req, res) => {
    const p = profiles.get(req.params.id);
    if (!p) return res.status(404).json({ error: `unknown Steam id ${req.params.id}` });
    const b = req.body || {};
    const vis = b.visibility === 'public' ? 3 : b.visibility === 'private' ? 1 : b.communityvisibilitystate;
    if (vis !== undefined && vis !== 1 && vis !== 3) {
      return res.status(400).json({ error: 'communityvisibilitystate is 1 (private) or 3 (public)' });
    }
    const m = b.match;
    if (m !== undefined && !(m && isCount(m.kills) && isCount(m.deaths)
        && [m.headshots, m.minutes].every(v => v === undefined || isCount(v)))) {
      return res.status(400).json({ error: 'match needs whole numbers kills and deaths (headshots, minutes optional)' });
    }
    if (vis !== undefined) p.summary.communityvisibilitystate = vis;
    if (typeof b.outage === 'boolean') p.outage = b.outage;
    if (typeof b.personaname === 'string' && b.personaname) p.summary.personaname = b.personaname;
    if (m) {
      const s = p.stats, add = (k, v) => { s[k] = (s[k] || 0) + v; };
      add('total_matches_played', 1);
      add('total_kills', m.kills);
      add('total_deaths', m.deaths);
      add('total_kills_headshot', m.headshots || 0);
      add('total_matches_won', m.won ? 1 : 0);
      add('total_time_played', (m.minutes ?? 40) * 60);
      s.last_match_kills = m.kills;
      s.last_match_deaths = m.deaths;
      s.last_match_wins = m.won ? 1 : 0;
      p.matches.push({ at: Date.now(), kills: m.kills, deaths: m.deaths });
    }
    res.json({ summary: p.summary, stats: p.stats, matches: p.matches.length });
  });

  return {
    router,
    isPublic,
    getProfile: id => profiles.get(id)?.summary || null,
    getStats: id => profiles.get(id)?.stats || null,
    getMatches: id => profiles.get(id)?.matches || [],
    list: () => [...profiles.values()].map(p => p.summary),
  };
};
