// Stands in for the app's REST API, shop part: GET /products?type=T, POST /products/{id}/purchase
// (paid in bullets from the wallet) and POST /track/{metric}?value=N.
// Catalogue: data/rest-seed.json "products" (plan and stats subscriptions) plus each guide's product.
'use strict';
const { userJson, fail, dayOf, DAY } = require('./state');

module.exports = function (router, { seed }) {
  const products = new Map();
  for (const p of seed.products) products.set(p.id, p);
  for (const guides of Object.values(seed.guides)) {
    for (const g of guides) if (g.product) products.set(g.product.id, { ...g.product, type: 'guide' });
  }
  const productJson = (p, u) => ({ id: p.id, title: p.title, type: p.type, description: p.description,
    price: p.price, data: p.data, purchased: u.purchases.has(p.id) });

  router.get('/products', (req, res) => {
    const type = req.query.type;
    res.json([...products.values()].filter(p => !type || p.type === type).map(p => productJson(p, req.user)));
  });

  router.post('/products/:id/purchase', (req, res) => {
    const p = products.get(Number(req.params.id));
    if (!p) return fail(res, 404, `unknown product ${req.params.id}`);
    const u = req.user;
    const owned = p.type === 'guide' && u.purchases.has(p.id); // a guide is paid for once
    if (!owned) {
      if (u.wallet < p.price) {
        return fail(res, 402, 'not enough bullets', { wallet: u.wallet, price: p.price });
      }
      u.wallet -= p.price;
      u.purchases.add(p.id);
      const now = Date.now();
      if (p.type === 'plan') u.planSubscription = Math.max(now, u.planSubscription || 0) + p.data * DAY;
      if (p.type === 'stats') u.statsSubscription = Math.max(now, u.statsSubscription || 0) + p.data * DAY;
    }
    res.json({ user: userJson(u), product: productJson(p, u) });
  });

  router.post('/track/:metric', (req, res) => {
    const value = Number(req.query.value);
    if (!Number.isInteger(value)) return fail(res, 400, 'value must be a whole number');
    const metrics = req.user.metrics;
    if (!metrics.has(req.params.metric)) metrics.set(req.params.metric, { total: 0, byDay: new Map() });
    const m = metrics.get(req.params.metric);
    const today = dayOf(Date.now());
    m.total += value;
    m.byDay.set(today, (m.byDay.get(today) || 0) + value);
    res.json({ value: m.total });
  });
};
