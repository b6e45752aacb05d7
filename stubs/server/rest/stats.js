// Stands in for the app's REST API, stats part: GET /stats/overview?publicOnly=B,
// GET /stats/graph/{category}?interval=I and GET /stats/leaderboards.
// Data: data/rest-seed.json "stats" (per Steam id: dated series in days before start-up, skill
// group, friends), the Steam stand-in (profiles, totals, matches played since start-up: they give
// that day's "kd" value) and the caller's tracked metrics (training graphs, tasks completed).
'use strict';
const { fail, fmtDate, dayOf, DAY } = require('./state');

const round = (v, places = 3) => Math.round(v * 10 ** places) / 10 ** places;
const mean = vs => vs.reduce((a, b) => a + b, 0) / vs.length;
const byDay = map => [...map].sort((a, b) => a[0] - b[0]).map(([day, value]) => ({ day, value }));
const valueJson = (day, value) => ({ value, label: fmtDate(day * DAY), date: fmtDate(day * DAY) });

module.exports = function (router, { seed, steam, state }) {
  const S = seed.stats;
  const seedDay = dayOf(Date.now());
  const intervals = new Map(S.intervals.map(i => [i.key, i]));
  const categories = new Map(S.categories.map(c => [c.type, c]));
  const graphs = new Map(S.graphs.map(g => [g.slug, g]));
  const profileOf = id => S.profiles[id] || {};

  function series(steamId, key) { // [{day, value}], oldest first
    const days = new Map((profileOf(steamId).series?.[key] || []).map(([ago, v]) => [seedDay - ago, v]));
    if (key === 'kd') {
      const played = new Map();
      for (const m of steam.getMatches(steamId)) {
        const d = dayOf(m.at), a = played.get(d) || { kills: 0, deaths: 0 };
        played.set(d, { kills: a.kills + m.kills, deaths: a.deaths + m.deaths });
      }
      for (const [d, a] of played) days.set(d, round(a.kills / Math.max(1, a.deaths), 2));
    }
    return byDay(days);
  }
  const metricSeries = (u, name) => byDay(u.metrics.get(name)?.byDay || new Map());
  const graphSeries = (g, u, steamId) => (g.metric ? metricSeries(u, g.metric) : series(steamId, g.series));
  const lastDays = (pts, days) => { const today = dayOf(Date.now()); return pts.filter(p => p.day > today - days); };

  function tasksCompleted(steamId) { // seeded count plus what linked app users tracked
    let n = profileOf(steamId).tasksCompleted || 0;
    for (const u of state.users.values()) {
      if (u.steamProfile?.steamId === steamId) n += u.metrics.get('trainingTaskCompletion')?.total || 0;
    }
    return n;
  }
  const friendsOf = id => (profileOf(id).friends || []).filter(f => f !== id && steam.isPublic(f));
  const hours = id => round((steam.getStats(id)?.total_time_played || 0) / 3600, 1);

  router.get('/stats/overview', (req, res) => {
    const u = req.user;
    const own = req.query.publicOnly !== 'true' && u.steamProfile ? u.steamProfile.steamId : null;
    const id = own || S.demoSteamId; // public/demo data without a (requested) Steam profile
    const profile = steam.getProfile(id);
    res.json({
      name: profile?.personaname ?? null,
      image: profile?.avatarfull ?? null,
      graphs: S.graphs.map(g => ({ title: g.title, subtitle: g.subtitle, needsSubscription: g.needsSubscription,
        slug: g.slug, unit: g.unit,
        values: lastDays(graphSeries(g, u, id), S.overviewDays).map(p => valueJson(p.day, p.value)) })),
      categories: S.categories.map(c => ({ title: c.title, subtitle: c.subtitle, type: c.type,
        needsSubscription: c.needsSubscription,
        values: c.series.map(s => {
          const pts = series(id, s.key);
          if (!pts.length) return null;
          const last = pts.at(-1).value, diff = pts.length > 1 ? last - pts.at(-2).value : 0;
          return { title: s.title, value: last, tendency: diff > 0.005 ? 1 : diff < -0.005 ? -1 : 0 };
        }).filter(Boolean) })),
      friends: own ? friendsOf(own).map(f => {
        const p = steam.getProfile(f);
        return { name: p.personaname, image: p.avatarfull, timePlayed: hours(f), tasksCompleted: tasksCompleted(f) };
      }) : [],
      subscriptionEnd: fmtDate(u.statsSubscription),
      timePlayed: Math.round(hours(id)),
      matchesPlayed: steam.getStats(id)?.total_matches_played || 0,
    });
  });

  router.get('/stats/graph/:category', (req, res) => {
    const u = req.user;
    const interval = intervals.get(req.query.interval || 'short');
    if (!interval) return fail(res, 400, `unknown interval ${req.query.interval}`);
    const cat = categories.get(req.params.category), graph = graphs.get(req.params.category);
    const def = cat || graph;
    if (!def) return fail(res, 404, `unknown stats category ${req.params.category}`);
    if (def.needsSubscription && !(u.statsSubscription > Date.now())) {
      return fail(res, 402, 'stats subscription needed');
    }
    const id = u.steamProfile ? u.steamProfile.steamId : S.demoSteamId;
    const lines = (cat ? cat.series.map(s => ({ title: s.title, pts: series(id, s.key) }))
      : [{ title: graph.title, pts: graphSeries(graph, u, id) }])
      .map(l => ({ title: l.title, byDay: new Map(lastDays(l.pts, interval.days).map(p => [p.day, p.value])) }));
    const days = [...new Set(lines.flatMap(l => [...l.byDay.keys()]))].sort((a, b) => a - b);
    const type = cat ? cat.graphType : 'line', numberFormat = cat ? cat.numberFormat : 'decimal';
    const details = lines.map(l => {
      const d = { type, title: l.title, numberFormat,
        values: days.map(day => valueJson(day, l.byDay.has(day) ? l.byDay.get(day) : null)) };
      return { ...d, details: [d] }; // a detail picked in the app draws its own details
    });
    res.json({
      type, title: def.title, numberFormat,
      values: days.map(day => {
        const vs = lines.filter(l => l.byDay.has(day)).map(l => l.byDay.get(day));
        return valueJson(day, round(mean(vs)));
      }),
      interval: { current: { key: interval.key, title: interval.title },
        available: S.intervals.map(i => ({ key: i.key, title: i.title })) },
      details,
    });
  });

  router.get('/stats/leaderboards', (req, res) => {
    const u = req.user;
    if (!u.steamProfile) return fail(res, 403, 'friends leaderboards need a Steam login');
    const me = u.steamProfile.steamId;
    const people = [me, ...friendsOf(me)];
    const valueOf = (def, id) => {
      if (def.steamStat) {
        const v = steam.getStats(id)?.[def.steamStat];
        return v == null ? null : v / (def.divide || 1);
      }
      if (def.tasksCompleted) return tasksCompleted(id);
      if (def.series) return series(id, def.series).at(-1)?.value ?? null;
      const vs = def.details.map(d => valueOf(d, id)).filter(v => v != null);
      return vs.length ? mean(vs) : null;
    };
    const board = (def, parent = {}) => {
      const unit = def.unit ?? parent.unit ?? '', numberFormat = def.numberFormat ?? parent.numberFormat;
      const values = people.map(id => ({ id, v: valueOf(def, id) })).filter(x => x.v != null)
        .sort((a, b) => b.v - a.v)
        .map(({ id, v }) => {
          const p = steam.getProfile(id);
          return { name: p.personaname, steamId: id, value: round(v), image: p.avatarfull,
            rank: profileOf(id).skillGroup ?? -1 };
        });
      return { title: def.title, unit, numberFormat, values,
        ...(def.details && { details: def.details.map(d => board(d, { unit, numberFormat })) }) };
    };
    res.json({ title: 'Friends', details: S.leaderboards.map(d => board(d)) });
  });
};
