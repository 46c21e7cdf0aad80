// Stand-in for the app's API server.
// Serves the endpoints that the app calls from stubs/data.json.
// Node.js 20, built-in modules only. Start with:  node stubs/server.js
// Listens on 127.0.0.1:8080 (env PORT overrides); the app's base URL is
// http://127.0.0.1:8080/api/  (config line: server_url=http://127.0.0.1:8080/api/;)
//
// Every request is a POST with a JSON body of string values (getTelkomStock: empty body).
// Every answer is HTTP 200 with JSON:
//   success {"status":"true","data":...}   failure {"status":"false","message":"..."}

'use strict';
const http = require('http');
const fs = require('fs');
const crypto = require('crypto');
const path = require('path');

const PORT = Number(process.env.PORT) || 8080;
const HOST = '127.0.0.1';
const BASE = '/api/';
const DATA = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const TOKEN_LIFETIME_MS = (DATA.token_lifetime_seconds || 3600) * 1000;

const tokens = new Map(); // token -> expiry time (ms since epoch)

const ok = (data) => ({ status: 'true', data });
const fail = (message) => ({ status: 'false', message });

// Text that exists in two languages is stored as {"id":"...","en":"..."};
// replace every such object by the text for the requested language.
function localize(value, lang) {
  if (Array.isArray(value)) return value.map((v) => localize(v, lang));
  if (value && typeof value === 'object') {
    const keys = Object.keys(value);
    if (keys.length === 2 && typeof value.id === 'string' && typeof value.en === 'string') {
      return value[lang] || value.id;
    }
    const out = {};
    for (const k of keys) out[k] = localize(value[k], lang);
    return out;
  }
  return value;
}

function validToken(req) {
  const m = /^Bearer\s+(\S+)\s*$/i.exec(req.headers.authorization || '');
  if (!m) return false;
  const expiry = tokens.get(m[1]);
  if (!expiry) return false;
  if (expiry < Date.now()) { tokens.delete(m[1]); return false; }
  return true;
}

// A news list item: the six fields the list screens read.
function newsItem(catId, item) {
  return {
    post_id: item.post_id, term_id: catId, post_title: item.post_title,
    category: DATA.news[catId].name, post_date: item.post_date, attachment: item.attachment,
  };
}

function findNews(postId) {
  for (const catId of Object.keys(DATA.news)) {
    const item = DATA.news[catId].items.find((it) => it.post_id === postId);
    if (item) return { catId, item };
  }
  return null;
}

function boardMember(group, body) {
  const member = DATA[group][body.post_id];
  return member ? ok(member) : fail('Board member not found: ' + body.post_id);
}

const handlers = {
  'auth/login'(body) {
    const id = body.email || body.username;
    const acc = DATA.accounts.find((a) => a.id === id && a.password === body.password);
    if (!id || !acc) return fail('Invalid email or password');
    const token = crypto.randomBytes(24).toString('hex');
    tokens.set(token, Date.now() + TOKEN_LIFETIME_MS);
    return ok({ token });
  },

  getNewsByCategory(body) {
    const cat = DATA.news[body.id_cat];
    if (!cat) return fail('Unknown category: ' + body.id_cat);
    const size = parseInt(body.display_number || '10', 10);
    const page = parseInt(body.page || '1', 10);
    if (!(size > 0) || !(page > 0)) return fail('Invalid paging parameters');
    const items = cat.items.slice((page - 1) * size, page * size);
    if (items.length === 0) return fail('No more news');
    return ok(items.map((it) => newsItem(body.id_cat, it)));
  },

  getDetailNews(body) {
    const found = findNews(body.post_id);
    if (!found) return fail('News not found: ' + body.post_id);
    const { catId, item } = found;
    const related = DATA.news[catId].items
      .filter((it) => it.post_id !== item.post_id)
      .slice(0, 4)
      .map((it) => newsItem(catId, it));
    return ok({
      detailed_news: {
        post_title: item.post_title, post_content: item.post_content, post_date: item.post_date,
        author: item.author, share_link: item.share_link, attachment: item.attachment,
      },
      related_news: related,
    });
  },

  getBocDetail: (body) => boardMember('boc', body),
  getBodDetail: (body) => boardMember('bod', body),

  getReports(body) {
    const list = DATA.reports[body.post_id];
    return list ? ok({ list_report: list }) : fail('Report set not found: ' + body.post_id);
  },

  getFinancialReport: () => ok(DATA.financial_reports),
  getInfoMemo: () => ok(DATA.info_memos),
  getCalendar: () => ok(DATA.calendar),
  getAwards: () => ok(DATA.awards),
  getTelkomStock: () => ok(DATA.stock),
};

function answer(res, obj) {
  const text = JSON.stringify(obj);
  res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
  res.end(text);
}

function handle(req, raw) {
  const url = (req.url || '').split('?')[0];
  if (!url.startsWith(BASE)) return fail('Unknown path: ' + url);
  const name = url.slice(BASE.length);
  const handler = Object.prototype.hasOwnProperty.call(handlers, name) ? handlers[name] : null;
  if (!handler) return fail('Unknown path: ' + url);
  if (req.method !== 'POST') return fail('Method not allowed: ' + req.method);

  let body = {};
  if (raw.trim() !== '') {
    try { body = JSON.parse(raw); } catch (e) { return fail('Invalid JSON body'); }
    if (!body || typeof body !== 'object') body = {};
  }
  if (name !== 'auth/login' && !validToken(req)) return fail('token_expired');

  const lang = body.lang === 'en' ? 'en' : 'id';
  return localize(handler(body), lang);
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    let result;
    try {
      result = handle(req, Buffer.concat(chunks).toString('utf8'));
    } catch (e) {
      console.error(e);
      result = fail('Server error');
    }
    console.log(new Date().toISOString(), req.method, req.url, result.status);
    answer(res, result);
  });
});

server.listen(PORT, HOST, () => {
  console.log('API stand-in listening on http://' + HOST + ':' + PORT + BASE);
});
