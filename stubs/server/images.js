// Stands in for the image server (Thumbor) and the static media hosts:
//   GET /thumbor/unsafe/[fit-in/]<w>x<h>/<url>  (pollexor's URL shape; <h> is "orig" for original)
//       answers the original bytes of <url> when it points at this server's /images/; anything
//       else is 404 (no external fetches). Images are not resized: the original is served.
//   GET /images/*   placeholder PNGs from ./images (written by tools/make-images.js)
//   GET /pages/*    small pages the home items link to (./pages)
//   GET /videos/watch?v=ID  a placeholder page for the video links in guides, trainings and plan tasks
'use strict';
const path = require('path');
const express = require('express');

module.exports = function mountImages(app, base, dir) {
  const imagesDir = path.join(dir, 'images');
  app.use('/images', express.static(imagesDir, { fallthrough: false }));
  app.use('/pages', express.static(path.join(dir, 'pages'), { extensions: ['html'], fallthrough: false }));

  app.use('/thumbor', (req, res) => {
    // The source URL is written unencoded after the size, query string included.
    const m = /^\/unsafe\/(?:fit-in\/)?(\d+|orig)x(\d+|orig)\/(.+)$/.exec(req.originalUrl.slice('/thumbor'.length));
    if (!m || req.method !== 'GET') return res.status(404).type('text').send('not a thumbor image URL');
    const own = `${base}/images/`;
    const source = decodeURIComponent(m[3]).replace(/^(https?):\/(?!\/)/, '$1://'); // "http:/x" if a slash got merged
    if (!source.startsWith(own)) return res.status(404).type('text').send('only this server\'s /images/ are served');
    const name = source.slice(own.length).split(/[?#]/)[0];
    const file = path.join(imagesDir, name);
    if (!file.startsWith(imagesDir + path.sep)) return res.status(404).type('text').send('no such image');
    res.sendFile(file, err => {
      if (err && !res.headersSent) res.status(404).type('text').send('no such image');
    });
  });

  app.get('/videos/watch', (req, res) => {
    const v = String(req.query.v || '').replace(/[^\w-]/g, '');
    res.type('html').send(`<!doctype html><title>Video ${v}</title><p>Video "${v}" would play here (stand-in video page).</p>`);
  });
};
