// Stand-in art for the image server: writes the solid-colour placeholder PNGs in ../images/
// (avatars, guide pictures, home item icons, training and plan task pictures).
// Run once with `node tools/make-images.js`; the PNGs it writes are committed.
'use strict';
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');

const IMAGES = {
  // Steam avatars (one colour per seeded account)
  'avatar-ava.png': [64, 64, '#e07a2f'],
  'avatar-ben.png': [64, 64, '#2f7ae0'],
  'avatar-cleo.png': [64, 64, '#2fa35a'],
  'avatar-dex.png': [64, 64, '#7a4fbf'],
  'avatar-eli.png': [64, 64, '#c23b3b'],
  'avatar-demo.png': [64, 64, '#808890'],
  // guide cards and guide sections
  'guide-weapon.png': [160, 90, '#b5651d'],
  'guide-map.png': [160, 90, '#3b6ea5'],
  'guide-practice.png': [160, 90, '#4e8f3a'],
  'section-a.png': [160, 90, '#d9a441'],
  'section-b.png': [160, 90, '#41a6d9'],
  'section-c.png': [160, 90, '#a641d9'],
  'video-thumb.png': [160, 90, '#303840'],
  // home screen item icons
  'home-plan.png': [48, 48, '#ffae41'],
  'home-guides.png': [48, 48, '#41c0ff'],
  'home-stats.png': [48, 48, '#6fd36f'],
  'home-vote.png': [48, 48, '#ff6f91'],
  // trainings, tutorials and plan tasks
  'training-aim.png': [160, 90, '#c0503a'],
  'training-movement.png': [160, 90, '#3a8fc0'],
  'training-utility.png': [160, 90, '#8fc03a'],
  'plan-task.png': [160, 90, '#5a5f66'],
};

const CRC_TABLE = Array.from({ length: 256 }, (_, n) => {
  let c = n;
  for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
  return c >>> 0;
});
function crc32(buf) {
  let c = 0xffffffff;
  for (const b of buf) c = CRC_TABLE[(c ^ b) & 0xff] ^ (c >>> 8);
  return (c ^ 0xffffffff) >>> 0;
}
function chunk(type, data) {
  const len = Buffer.alloc(4);
  len.writeUInt32BE(data.length);
  const body = Buffer.concat([Buffer.from(type, 'ascii'), data]);
  const crc = Buffer.alloc(4);
  crc.writeUInt32BE(crc32(body));
  return Buffer.concat([len, body, crc]);
}
function solidPng(width, height, hex) {
  const rgb = [1, 3, 5].map(i => parseInt(hex.slice(i, i + 2), 16));
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(width, 0);
  ihdr.writeUInt32BE(height, 4);
  ihdr.set([8, 2, 0, 0, 0], 8); // 8-bit, RGB, deflate, no filter method, no interlace
  const row = Buffer.alloc(1 + width * 3); // filter byte 0, then pixels
  for (let x = 0; x < width; x++) row.set(rgb, 1 + x * 3);
  const raw = Buffer.concat(Array(height).fill(row));
  return Buffer.concat([
    Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
    chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(raw, { level: 9 })),
    chunk('IEND', Buffer.alloc(0)),
  ]);
}

const dir = path.join(__dirname, '..', 'images');
fs.mkdirSync(dir, { recursive: true });
for (const [name, [w, h, colour]] of Object.entries(IMAGES)) {
  fs.writeFileSync(path.join(dir, name), solidPng(w, h, colour));
}
console.log(`wrote ${Object.keys(IMAGES).length} PNGs to ${dir}`);
