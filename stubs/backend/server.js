// Replacement of the app's backend (the real one can't be had here), for local runs and tests.
// One HTTPS server on 127.0.0.1:443 answers for every host name in ../hosts: the Retrofit API, the
// raw HttpURLConnection calls of the seller/vendor/live screens, api.country.is, the placeholder
// images, uploads, STOMP over WebSocket (stomp.js) and socket.io. State lives in memory, seeded
// from seed.json at start. A certificate for all those names and a Java trust store are made in
// .gen/ at start (openssl, keytool). Start: node stubs/backend/server.js (PORT, COUNTRY env vars).
const fs = require('fs');
const path = require('path');
const https = require('https');
const crypto = require('crypto');
const { execFileSync } = require('child_process');
const { Server: SocketIo } = require('socket.io');
const stomp = require('./stomp');

const DIR = __dirname;
const GEN = path.join(DIR, '.gen');
const HOSTS_FILE = path.join(DIR, '..', 'hosts');
const PORT = Number(process.env.PORT || 443);
const COUNTRY = (process.env.COUNTRY || 'AE').toUpperCase(); // what api.country.is reports (loopback has no location)
const log = (line) => console.log(line);

// ---------------------------------------------------------------- certificate and trust store
function ensureCertificate() {
  const crt = path.join(GEN, 'server.crt');
  const key = path.join(GEN, 'server.key');
  const store = path.join(GEN, 'truststore.p12');
  const fresh = (f) => fs.existsSync(f) && fs.statSync(f).mtimeMs >= fs.statSync(HOSTS_FILE).mtimeMs;
  if (!fresh(crt) || !fresh(store) || !fs.existsSync(key)) {
    fs.mkdirSync(GEN, { recursive: true });
    const names = fs.readFileSync(HOSTS_FILE, 'utf8').split('\n')
      .map((l) => l.replace(/#.*/, '').trim().split(/\s+/).slice(1)).flat().filter(Boolean);
    const san = names.map((n) => `DNS:${n}`).concat('IP:127.0.0.1').join(',');
    execFileSync('/usr/bin/openssl', ['req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-sha256', '-days', '825',
      '-keyout', key, '-out', crt, '-subj', '/CN=Peldatix local backend', '-addext', `subjectAltName=${san}`], { stdio: 'pipe' });
    fs.rmSync(store, { force: true });
    execFileSync('/usr/bin/keytool', ['-importcert', '-noprompt', '-alias', 'peldatix-backend', '-file', crt,
      '-keystore', store, '-storetype', 'PKCS12', '-storepass', 'changeit'], { stdio: 'pipe' });
    log(`Made ${crt} and ${store} for ${names.length} host names`);
  }
  return { cert: fs.readFileSync(crt), key: fs.readFileSync(key) };
}

// ---------------------------------------------------------------- state
const seed = JSON.parse(fs.readFileSync(path.join(DIR, 'seed.json'), 'utf8'));
const hash = (pw, salt = crypto.randomBytes(8).toString('hex')) => `${salt}:${crypto.scryptSync(pw, salt, 32).toString('hex')}`;
const checkHash = (pw, stored) => hash(pw, stored.split(':')[0]) === stored;
const now = () => new Date().toISOString();

const S = {
  users: seed.users.map(({ password, ...u }) => ({ ...u, passwordHash: hash(password), createdAt: now() })),
  vendors: seed.vendors,
  applications: seed.applications,
  categories: seed.categories,
  products: seed.products.map((p) => ({ nameEn: p.name, attributes: [], variants: [], reviews: [], images: [], isActive: true, ...p })),
  countries: seed.countries,
  config: seed.appConfig,
  plugins: seed.plugins,
  rooms: seed.liveRooms.map((r) => ({ participants: [], banned: [], reminders: [], comments: [], reactions: {}, likesCount: 0, createdAt: now(), ...r })),
  videos: seed.videos.map((v) => ({ likedBy: [], createdAt: now(), ...v })),
  comments: seed.comments,
  tokens: new Map(), // access token -> user id
  refreshTokens: new Map(), // refresh token -> user id
  otps: new Map(), // email -> { otp, expires, verified }
  carts: new Map(), // user id -> { id, items }
  wishlists: new Map(), // user id -> [product id]
  orders: [],
  sessions: [],
  messages: [],
  blocks: [], // { blockerId, blockedId, reason }
  uploads: new Map(), // file name -> { type, data }
  analytics: [],
  fcmTokens: new Map(), // token -> { userId, preferredLanguage, updatedAt }
  inquiries: [],
  rewardClaims: [],
};
const counters = {};
function nextId(kind, floor = 1) {
  counters[kind] = Math.max(counters[kind] || floor - 1, floor - 1) + 1;
  return counters[kind];
}
// Start counters above the seeded ids.
counters.user = Math.max(...S.users.map((u) => u.id));
counters.review = Math.max(0, ...S.products.flatMap((p) => p.reviews.map((r) => r.id)));
counters.room = Math.max(0, ...S.rooms.map((r) => r.id));
counters.video = Math.max(0, ...S.videos.map((v) => v.id));
counters.comment = Math.max(0, ...S.comments.map((c) => c.id));

const userById = (id) => S.users.find((u) => u.id === Number(id));
const productById = (id) => S.products.find((p) => p.id === Number(id));
const categoryById = (id) => S.categories.find((c) => c.id === Number(id));
const roomById = (id) => S.rooms.find((r) => r.id === Number(id));
const vendorOfUser = (userId) => S.vendors.find((v) => v.userId === Number(userId));
// The app passes a vendor id or the vendor's user id as "vendorId"/"sellerId": accept both.
const vendorByAnyId = (id) => S.vendors.find((v) => v.id === Number(id)) || vendorOfUser(id);
const fullName = (u) => [u.firstName, u.lastName].filter(Boolean).join(' ') || u.email;
const round2 = (n) => Math.round(n * 100) / 100;
const digits = (s) => String(s || '').replace(/\D/g, '').replace(/^0+/, '');

// ---------------------------------------------------------------- HTTP helpers
class HttpError extends Error {
  constructor(status, message) { super(message); this.status = status; }
}
const envelope = (data, message = null) => ({ success: true, message, data, timestamp: now() });
// Failures the app's code shows from the body ride on 200 with success=false.
const fail = (message) => { throw new HttpError(200, message); };
const notFound = (what) => { throw new HttpError(404, `${what} not found`); };

function page(list, pageNumber = 0, pageSize = list.length || 20) {
  const content = list.slice(pageNumber * pageSize, (pageNumber + 1) * pageSize);
  const totalPages = Math.max(1, Math.ceil(list.length / pageSize));
  return { content, pageNumber, pageSize, totalElements: list.length, totalPages, last: pageNumber >= totalPages - 1 };
}

function parseMultipart(buf, contentType) {
  const m = /boundary=(?:"([^"]+)"|([^;]+))/i.exec(contentType || '');
  if (!m) return [];
  const boundary = `--${m[1] || m[2]}`;
  const parts = [];
  let pos = buf.indexOf(boundary);
  while (pos >= 0) {
    const start = pos + boundary.length;
    if (buf.subarray(start, start + 2).toString() === '--') break;
    const next = buf.indexOf(boundary, start);
    if (next < 0) break;
    const part = buf.subarray(start + 2, next - 2);
    const sep = part.indexOf('\r\n\r\n');
    const head = part.subarray(0, sep).toString('utf8');
    parts.push({
      name: /(?:^|;\s*)name="([^"]*)"/im.exec(head)?.[1],
      filename: /filename="([^"]*)"/i.exec(head)?.[1],
      type: /content-type:\s*([^\r\n]+)/i.exec(head)?.[1] || 'application/octet-stream',
      data: part.subarray(sep + 4),
    });
    pos = next;
  }
  return parts;
}

function storeUpload(part) {
  const safe = (part.filename || 'file').replace(/[^A-Za-z0-9._-]/g, '_');
  const name = `${nextId('upload')}-${safe}`;
  S.uploads.set(name, { type: part.type, data: Buffer.from(part.data) });
  log(`Stored upload ${name} (${part.data.length} bytes, ${part.type})`);
  return `https://api.shop.example/media/uploads/${name}`;
}

// Caller: a valid Bearer token, else the X-User-Id header that the raw calls send.
function caller(req) {
  const m = /^Bearer\s+(\S+)/i.exec(req.headers.authorization || '');
  if (m) {
    const id = S.tokens.get(m[1]);
    if (id) return userById(id);
    req.badToken = true;
  }
  const x = req.headers['x-user-id'];
  return x ? userById(x) || null : null;
}
function needUser(ctx) {
  if (!ctx.user) throw new HttpError(401, 'Authentication required');
  return ctx.user;
}
const headerText = (v) => { try { return decodeURIComponent(v || ''); } catch { return v || ''; } };

// ---------------------------------------------------------------- views (field names as the app's DTOs read them)
function productView(p) {
  const onSale = p.salePrice != null && p.salePrice < p.basePrice;
  return {
    id: p.id, name: p.name, nameEn: p.nameEn, nameAr: p.nameAr || null,
    price: onSale ? p.salePrice : p.basePrice, compareAtPrice: onSale ? p.basePrice : null,
    basePrice: p.basePrice, salePrice: p.salePrice ?? null, stockQuantity: p.stockQuantity,
    primaryImageUrl: p.images[0] || null, videoUrl: null, images: p.images,
    categoryId: p.categoryId, categoryName: categoryById(p.categoryId)?.name || null,
    featured: !!p.featured, viewCount: p.viewCount || 0, badgeText: p.badgeText || null,
    discountBadge: onSale ? `-${Math.round((1 - p.salePrice / p.basePrice) * 100)}%` : null,
    vendorId: p.vendorId, isActive: p.isActive, audience: p.audience || 'RETAIL',
    wholesalePrice: p.wholesalePrice ?? null, moq: p.moq ?? null, moderationStatus: p.moderationStatus || 'APPROVED',
    vendorName: vendorByAnyId(p.vendorId)?.storeName || null, sourcingCountry: vendorByAnyId(p.vendorId)?.countryCode || null,
  };
}
function productDetailView(p) {
  const stats = reviewStats(p);
  return {
    ...productView(p),
    description: p.description || null, descriptionEn: p.description || null, descriptionAr: p.descriptionAr || null,
    attributes: p.attributes.map((a) => ({
      name: a.name, displayType: a.displayType || null, values: a.values || null,
      detailedValues: a.detailedValues ? a.detailedValues.map((d) => ({ value: d.value, hexCode: d.hexCode || null, imageUrl: d.imageUrl || null })) : null,
    })),
    variants: p.variants.map((v) => ({
      id: v.id, sku: v.sku || null, price: v.price, salePrice: v.salePrice ?? null,
      compareAtPrice: v.salePrice != null ? v.price : null, quantity: v.quantity, isAvailable: v.quantity > 0,
      attributes: v.attributes, images: v.images || p.images, videos: [],
    })),
    glbUrl: p.glbUrl || null, dimensions: p.dimensions || null, arEnabled: !!p.glbUrl, productType: p.productType || null, typeMetadata: p.typeMetadata || null,
    vendorId: p.vendorId, vendorName: vendorByAnyId(p.vendorId)?.storeName || null,
    averageRating: stats.averageRating, reviewCount: stats.totalReviews,
  };
}
function reviewStats(p) {
  const distribution = { 1: 0, 2: 0, 3: 0, 4: 0, 5: 0 };
  p.reviews.forEach((r) => { distribution[r.rating]++; });
  const total = p.reviews.length;
  const distributionPercentages = Object.fromEntries(Object.entries(distribution).map(([k, n]) => [k, total ? round2((n * 100) / total) : 0]));
  const averageRating = total ? round2(p.reviews.reduce((s, r) => s + r.rating, 0) / total) : 0;
  return { productId: p.id, averageRating, totalReviews: total, distribution, distributionPercentages };
}
const reviewView = (p, r) => ({ id: r.id, productId: p.id, userId: r.userId, userName: r.userName, rating: r.rating, comment: r.comment ?? null, verified: !!r.verified, language: r.language || null, createdAt: r.createdAt });
const userView = (u) => ({ id: u.id, email: u.email, firstName: u.firstName || null, lastName: u.lastName || null, role: u.role, profileImageUrl: u.profileImageUrl || null, phoneNumber: u.phoneNumber || null, countryCode: u.countryCode || null });

function cartOf(userId) {
  if (!S.carts.has(userId)) S.carts.set(userId, { id: nextId('cart'), items: [] });
  return S.carts.get(userId);
}
function cartView(c) {
  const items = c.items.map((i) => ({ ...i, subtotal: round2(i.price * i.quantity) }));
  return { id: c.id, items, totalPrice: round2(items.reduce((s, i) => s + i.subtotal, 0)), itemCount: items.reduce((s, i) => s + i.quantity, 0), currency: seed.currency };
}
const orderView = (o) => ({ ...o, itemsCount: o.items.reduce((s, i) => s + i.quantity, 0) });

function participantView(p) {
  return {
    id: p.id, userId: p.userId, userName: p.userName, avatarUrl: p.avatarUrl || null, role: p.role, status: p.status, action: p.action,
    wantsVideo: !!p.wantsVideo, sellerId: p.sellerId ?? null, storeId: p.storeId ?? null, isMuted: !!p.isMuted,
    isCameraEnabled: p.isCameraEnabled !== false, isAudioEnabled: !p.isMuted, isVideoEnabled: p.isCameraEnabled !== false,
    isBanned: !!p.isBanned, connectionState: p.isBanned ? 'DISCONNECTED' : 'CONNECTED', joinedAt: p.joinedAt,
  };
}
function roomView(r) {
  const watching = r.participants.filter((p) => !p.isBanned).length;
  return {
    id: r.id, roomId: r.id, title: r.title, hostName: r.hostName, description: r.description || null, coverImage: r.coverImage || null,
    hostId: r.hostId, status: r.status, type: r.type, streamKey: r.streamKey || null, secretCode: null, viewerCount: watching,
    activeParticipantsCount: watching, productId: r.productId ?? null, streamUrl: null, participants: r.participants.map(participantView),
    availableCountries: r.availableCountries || [], isReadOnly: false, likesCount: r.likesCount, goal: r.goal || null,
    settings: r.settings || null, reminderCount: r.reminders.length, createdAt: r.createdAt, endedAt: r.endedAt || null,
  };
}
function videoView(v, user) {
  const p = productById(v.productId);
  return {
    id: v.id, productId: v.productId ?? null, categoryId: p?.categoryId ?? null, title: v.title || null, videoUrl: v.videoUrl || null,
    thumbnail: v.thumbnail || null, views: v.views || 0, productName: p?.name || null, productNameAr: p?.nameAr || null,
    productPrice: p ? productView(p).price : null, productImage: p?.images[0] || null, description: v.description || null,
    descriptionAr: v.descriptionAr || null, likesCount: v.likedBy.length, commentsCount: S.comments.filter((c) => c.videoId === v.id).length,
    hasLiked: !!user && v.likedBy.includes(user.id),
  };
}
const sessionView = (s) => ({ id: s.id, customerId: s.customerId, sellerId: s.sellerId, orderId: s.orderId, relatedProductId: s.relatedProductId, assignedAdminId: null, status: s.status, createdAt: s.createdAt, lastMessageAt: s.lastMessageAt, isBlocked: false });

// ---------------------------------------------------------------- realtime (filled in at start)
let io = null;
let stompHub = null;
const emit = (event, payload) => { if (io) io.emit(event, payload); log(`socket.io emit ${event} ${JSON.stringify(payload)}`); };
const publish = (dest, payload) => { if (stompHub) stompHub.publish(dest, payload); };

function productUpdated(p) {
  emit('product-updated', { productId: p.id, isActive: p.isActive, stockQuantity: p.stockQuantity, basePrice: p.basePrice, salePrice: p.salePrice ?? null, name: p.name });
}
function mostViewedIds() {
  return [...S.products].filter((p) => p.isActive).sort((a, b) => (b.viewCount || 0) - (a.viewCount || 0)).slice(0, 6).map((p) => p.id);
}
function appConfig() {
  return { ...S.config, ui: { ...S.config.ui, top_featured_product_ids: S.products.filter((p) => p.featured && p.isActive).map((p) => p.id), most_viewed_product_ids: mostViewedIds() } };
}

// ---------------------------------------------------------------- auth
function issueTokens(user) {
  const accessToken = crypto.randomBytes(24).toString('hex');
  const refreshToken = crypto.randomBytes(24).toString('hex');
  S.tokens.set(accessToken, user.id);
  S.refreshTokens.set(refreshToken, user.id);
  return { user: userView(user), accessToken, refreshToken, expiresIn: 86400, requires2FA: false };
}
function findByIdentifier(id) {
  const text = String(id || '').trim().toLowerCase();
  if (!text) return null;
  if (text.includes('@')) return S.users.find((u) => u.email.toLowerCase() === text);
  const d = digits(text);
  return d.length >= 6 ? S.users.find((u) => u.phoneNumber && (digits(u.phoneNumber) === d || digits(u.phoneNumber).endsWith(d))) : null;
}

// ---------------------------------------------------------------- chat
function findOrCreateSession(customerId, sellerId, productId, orderId) {
  let s = S.sessions.find((x) => x.customerId === customerId && x.sellerId === sellerId && x.status === 'OPEN');
  if (!s) {
    const t = now();
    s = { id: nextId('session'), customerId, sellerId, orderId: orderId ?? null, relatedProductId: null, status: 'OPEN', createdAt: t, lastMessageAt: t };
    S.sessions.push(s);
  }
  if (productId) s.relatedProductId = productId;
  if (orderId) s.orderId = orderId;
  return s;
}
function storeMessage(s, { senderId, receiverId, senderType, content }) {
  senderId = Number(senderId);
  const type = senderType || (senderId === s.customerId ? 'user' : senderId === s.sellerId ? 'seller' : 'admin');
  const other = type === 'user' ? s.sellerId : s.customerId;
  const msg = {
    id: nextId('message'), sessionId: s.id, senderId, senderType: type, receiverId: receiverId != null ? Number(receiverId) : other,
    content: String(content ?? ''), timestamp: now(), isRead: false, type: 'TEXT', mediaUrl: null,
  };
  S.messages.push(msg);
  s.lastMessageAt = msg.timestamp;
  publish(`/topic/chat/${s.id}`, msg);
  return msg;
}
const blockOf = (a, b) => S.blocks.find((x) => (x.blockerId === a && x.blockedId === b) || (x.blockerId === b && x.blockedId === a));
function publishBlockStatus(a, b) {
  const blk = blockOf(a, b);
  S.sessions.filter((s) => [s.customerId, s.sellerId].includes(a) && [s.customerId, s.sellerId].includes(b))
    .forEach((s) => publish(`/topic/chat/${s.id}/status`, { type: 'BLOCK', sessionId: s.id, isBlocked: !!blk, blockedBy: blk?.blockerId ?? null }));
}
function threadSummary(s, me) {
  const msgs = S.messages.filter((m) => m.sessionId === s.id);
  const last = msgs[msgs.length - 1];
  const p = productById(s.relatedProductId);
  return {
    sessionId: s.id, lastMessage: last ? last.content : '', timestamp: last ? last.timestamp : s.createdAt,
    unreadCount: msgs.filter((m) => !m.isRead && m.senderId !== me).length, isBlocked: !!blockOf(s.customerId, s.sellerId),
    contextProductId: p?.id ?? null, contextProductName: p?.name ?? null, contextProductPrice: p ? productView(p).price : null, contextProductImage: p?.images[0] ?? null,
  };
}
function relaySignal(sig) {
  const s = S.sessions.find((x) => x.id === Number(sig.sessionId));
  publish(`/topic/chat/${sig.sessionId}/signal`, sig);
  let to = sig.receiverId != null && sig.receiverId !== '' ? Number(sig.receiverId) : null;
  if (to == null && s) to = Number(sig.senderId) === s.customerId ? s.sellerId : s.customerId;
  if (to == null) return;
  if (!s || to === s.sellerId) publish(`/topic/seller/${to}/signal`, sig);
  if (!s || to === s.customerId) publish(`/topic/customer/${to}/signal`, sig);
}

// ---------------------------------------------------------------- live rooms
function upsertParticipant(room, userId, userName, fields = {}) {
  const uid = userId != null && userId !== '' && !Number.isNaN(Number(userId)) ? Number(userId) : null;
  let p = room.participants.find((x) => (uid != null ? x.userId === uid : x.userId == null && x.userName === userName));
  if (!p) {
    const v = uid != null ? vendorOfUser(uid) : null;
    p = {
      id: nextId('participant'), userId: uid, userName: userName || (uid != null && userById(uid) ? fullName(userById(uid)) : 'Guest'),
      role: uid != null && uid === room.hostId ? 'HOST' : 'AUDIENCE', status: 'CONNECTED', action: 'JOINED', joinedAt: now(),
      sellerId: v?.id ?? null, storeId: v?.id ?? null, isBanned: room.banned.includes(uid),
    };
    room.participants.push(p);
  }
  Object.assign(p, fields);
  return p;
}
const participantIn = (room, pid) => room.participants.find((x) => x.id === Number(pid)) || room.participants.find((x) => x.userId === Number(pid));
function endRoom(room) {
  if (room.status === 'ENDED') return;
  room.status = 'ENDED';
  room.endedAt = now();
  room.participants = [];
  publish(`/topic/live/${room.id}`, { type: 'STREAM_ENDED', senderId: room.hostId, senderName: room.hostName, payload: 'STREAM_ENDED' });
  emit('livestream-ended', { roomId: room.id });
}
const targetOf = (msg) => {
  const pl = msg.payload;
  const t = pl && typeof pl === 'object' ? pl.targetUserId ?? pl.userId : /^\d+$/.test(String(pl ?? '')) ? pl : null;
  return t ?? msg.senderId;
};
// State changes carried by the relayed /app/live/{id}/broadcast messages.
function applyLiveEvent(room, msg) {
  const pl = msg.payload && typeof msg.payload === 'object' ? msg.payload : {};
  const who = (fields) => upsertParticipant(room, targetOf(msg), pl.userName || msg.senderName, fields);
  switch (msg.type) {
    case 'PEER_JOINED': upsertParticipant(room, msg.senderId, msg.senderName, { status: 'CONNECTED' }); break;
    case 'PEER_LEFT': room.participants = room.participants.filter((p) => p.userId !== Number(msg.senderId)); break;
    case 'JOIN_REQUEST': who({ action: 'REQUEST', wantsVideo: !!pl.wantsVideo }); break;
    case 'CANCEL_JOIN_REQUEST': who({ action: 'JOINED' }); break;
    case 'PROMOTE_TO_SPEAKER': who({ role: 'SPEAKER', action: 'APPROVED', wantsVideo: !!pl.wantsVideo }); break;
    case 'MOVE_TO_AUDIENCE': who({ role: 'AUDIENCE', action: 'JOINED' }); break;
    case 'ASSIGN_MODERATOR': who({ role: 'MODERATOR' }); break;
    case 'USER_BANNED': who({ isBanned: true, status: 'BANNED' }); room.banned.push(Number(targetOf(msg))); break;
    case 'USER_MUTED': who({ isMuted: true }); break;
    case 'USER_UNMUTED': who({ isMuted: false }); break;
    case 'LIKE': room.likesCount++; break;
    case 'PIN_PRODUCT': if (pl.id != null) room.productId = Number(pl.id); break;
    case 'GOAL_UPDATED': room.goal = { goalType: pl.type, goalTarget: pl.target, goalReward: pl.reward }; break;
    default: break;
  }
}

// ---------------------------------------------------------------- orders
function createOrder(user, body) {
  const chatOrder = body.sellerUserId != null;
  const bad = (message) => { throw new HttpError(400, message); };
  if (!Array.isArray(body.items) || body.items.length === 0) bad('Order has no items');
  const cart = cartOf(user.id);
  const items = body.items.map((it) => {
    const p = productById(it.productId);
    const quantity = Number(it.quantity) || 0;
    if (!p || !p.isActive) bad(`Product ${it.productId} not found`);
    if (quantity < 1) bad(`Invalid quantity for ${p.name}`);
    if (vendorByAnyId(p.vendorId)?.userId === user.id) bad('You cannot buy your own product');
    const line = cart.items.find((l) => l.productId === p.id && l.quantity === quantity) || cart.items.find((l) => l.productId === p.id);
    return { productId: p.id, productName: p.name, quantity, price: line ? line.price : productView(p).price, imageUrl: p.images[0] || null, vendorId: p.vendorId, attributes: line?.attributes || null };
  });
  const wanted = {};
  items.forEach((i) => { wanted[i.productId] = (wanted[i.productId] || 0) + i.quantity; });
  for (const [id, n] of Object.entries(wanted)) {
    const p = productById(id);
    if (p.stockQuantity < n) bad(`Only ${p.stockQuantity} left of ${p.name}`);
  }
  const method = String(body.paymentMethod || (chatOrder ? 'COD' : '')).toUpperCase();
  const total = round2(items.reduce((s, i) => s + i.price * i.quantity, 0));
  const id = nextId('order', 1001);
  const order = {
    id, orderNumber: `PX-${100000 + id}`, userId: user.id, status: 'PENDING', subtotal: total, totalAmount: total, currency: body.currency || seed.currency,
    paymentMethod: method || null, paymentStatus: ['COD', 'CASH', 'CASH_ON_DELIVERY'].includes(method) ? 'PAY_ON_DELIVERY' : 'UNPAID',
    createdAt: now(), trackingNumber: null, shippingAddress: body.shippingAddress || null,
    customerName: body.customerName || fullName(user), customerPhone: body.customerPhone || user.phoneNumber || null,
    orderNotes: body.orderNotes || null, receiptImageUrl: body.receiptImageUrl || null,
    chatSessionId: body.chatSessionId ?? null, sellerUserId: body.sellerUserId ?? null,
    items: items.map((i) => ({ id: nextId('orderItem'), ...i })),
  };
  S.orders.push(order);
  // Stock leaves the shelf; the ordered lines leave the cart.
  for (const i of order.items) {
    const p = productById(i.productId);
    p.stockQuantity -= i.quantity;
    const v = i.attributes && p.variants.find((x) => Object.entries(x.attributes).every(([k, val]) => i.attributes[k] === val));
    if (v) v.quantity = Math.max(0, v.quantity - i.quantity);
    productUpdated(p);
  }
  cart.items = cart.items.filter((l) => !order.items.some((i) => i.productId === l.productId));
  for (const vendorId of new Set(order.items.map((i) => i.vendorId))) {
    emit('vendor-new-order', { vendorId, orderId: order.id, orderNumber: order.orderNumber, totalAmount: order.totalAmount, status: order.status });
  }
  log(`Order ${order.orderNumber} by user ${user.id}: ${order.totalAmount} ${order.currency}, ${order.paymentMethod} (${order.paymentStatus})`);
  return order;
}

// ---------------------------------------------------------------- routes
const routes = [];
const route = (method, pattern, handler) => {
  const keys = [];
  const re = new RegExp(`^${pattern.replace(/:(\w+)/g, (_, k) => { keys.push(k); return '([^/]+)'; })}/?$`);
  routes.push({ method, re, keys, handler });
};

// --- auth
route('POST', '/api/v1/auth/login', ({ body }) => {
  // LoginRequest(identifier, password): the identifier is an email or a phone number.
  const id = body.identifier ?? body.email ?? body.phone ?? body.phoneNumber ?? body.username ?? body.emailOrPhone ?? body.login;
  const user = findByIdentifier(id);
  if (!user || !body.password || !checkHash(String(body.password), user.passwordHash)) fail('Invalid email/phone or password');
  log(`Login: user ${user.id} (${user.email})`);
  return envelope(issueTokens(user), 'Login successful');
});
route('POST', '/api/v1/auth/google', () => fail('Google sign-in is not available on this server'));
route('GET', '/api/v1/auth/providers', () => envelope(seed.authProviders));
route('POST', '/api/v1/auth/refresh', ({ req }) => {
  const userId = S.refreshTokens.get(req.headers['x-refresh-token']);
  if (!userId) throw new HttpError(401, 'Invalid refresh token');
  S.refreshTokens.delete(req.headers['x-refresh-token']);
  return envelope(issueTokens(userById(userId)));
});
route('POST', '/api/v1/auth/request-registration-otp', ({ body }) => {
  const email = String(body.email || '').trim().toLowerCase();
  if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(email)) fail('Enter a valid email address');
  if (S.users.some((u) => u.email.toLowerCase() === email)) fail('This email is already registered');
  const otp = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
  S.otps.set(email, { otp, expires: Date.now() + 10 * 60 * 1000, verified: false });
  log(`OTP for ${email}: ${otp}`);
  return envelope(null, 'Verification code sent');
});
function checkOtp(email, otp) {
  const e = S.otps.get(String(email || '').trim().toLowerCase());
  if (!e || e.expires < Date.now()) fail('The verification code has expired, request a new one');
  if (e.otp !== String(otp || '').trim()) fail('Wrong verification code');
  return e;
}
route('POST', '/api/v1/auth/verify-registration-otp', ({ body }) => {
  checkOtp(body.email, body.otp).verified = true;
  return envelope(null, 'Email verified');
});
route('POST', '/api/v1/auth/register-with-otp', ({ body }) => {
  const email = String(body.email || '').trim().toLowerCase();
  checkOtp(email, body.otp);
  if (S.users.some((u) => u.email.toLowerCase() === email)) fail('This email is already registered');
  if (!body.password || String(body.password).length < 6) fail('Password must have at least 6 characters');
  if (body.phoneNumber && findByIdentifier(body.phoneNumber)) fail('This phone number is already registered');
  const user = {
    id: nextId('user'), email, phoneNumber: body.phoneNumber || null, firstName: body.firstName || null, lastName: body.lastName || null,
    role: 'CUSTOMER', countryCode: body.countryCode || body.simCountry || body.networkCountry || null, passwordHash: hash(String(body.password)), createdAt: now(),
  };
  S.users.push(user);
  S.otps.delete(email);
  log(`Registered user ${user.id} (${email})`);
  return envelope(issueTokens(user), 'Registration successful');
});
route('POST', '/api/v1/auth/logout', ({ req }) => {
  const m = /^Bearer\s+(\S+)/i.exec(req.headers.authorization || '');
  if (m) S.tokens.delete(m[1]);
  return envelope(null, 'Logged out');
});
route('POST', '/api/v1/users/fcm-token', ({ req, body, user }) => {
  if (req.badToken) throw new HttpError(401, 'Session expired');
  if (!body.token) fail('token is required');
  S.fcmTokens.set(body.token, { userId: user?.id ?? null, preferredLanguage: body.preferredLanguage || null, updatedAt: now() });
  return envelope(null, 'Token saved');
});

// --- catalogue
route('GET', '/api/v1/categories', () => envelope(page(S.categories)));
route('GET', '/api/v1/products', ({ query, user }) => {
  // A seller listing its own products (vendorId) also sees those still under review.
  const own = (p) => user && query.get('vendorId') && vendorByAnyId(p.vendorId)?.userId === user.id;
  let list = S.products.filter((p) => p.isActive || own(p));
  const words = (query.get('search') || '').toLowerCase().split(/\s+/).filter(Boolean);
  if (words.length) {
    list = list.filter((p) => {
      const text = [p.name, p.nameEn, p.nameAr, categoryById(p.categoryId)?.name, categoryById(p.categoryId)?.nameAr].join(' ').toLowerCase();
      return words.every((w) => text.includes(w));
    });
  }
  if (query.get('categoryId')) list = list.filter((p) => p.categoryId === Number(query.get('categoryId')));
  if (query.get('vendorId')) {
    const v = vendorByAnyId(query.get('vendorId'));
    list = list.filter((p) => v && p.vendorId === v.id);
  }
  if (query.get('audience')) list = list.filter((p) => [query.get('audience').toUpperCase(), 'BOTH'].includes(p.audience || 'RETAIL'));
  return envelope(page(list.map(productView)));
});
route('GET', '/api/v1/products/wholesale', ({ query }) => {
  const v = query.get('vendorId') ? vendorByAnyId(query.get('vendorId')) : null;
  const list = S.products.filter((p) => p.isActive && p.wholesalePrice != null && (!query.get('vendorId') || (v && p.vendorId === v.id)));
  return envelope(page(list.map(productView)));
});
route('GET', '/api/v1/products/:id', ({ params }) => {
  const p = productById(params.id);
  if (!p || !p.isActive) notFound('Product');
  return envelope(productDetailView(p));
});
route('GET', '/api/v1/products/:id/reviews', ({ params, query }) => {
  const p = productById(params.id) || notFound('Product');
  const list = [...p.reviews].sort((a, b) => b.createdAt.localeCompare(a.createdAt)).map((r) => reviewView(p, r));
  return envelope(page(list, Number(query.get('page') || 0), Number(query.get('size') || 10)));
});
route('GET', '/api/v1/products/:id/reviews/stats', ({ params }) => envelope(reviewStats(productById(params.id) || notFound('Product'))));
route('GET', '/api/v1/products/:id/analytics', ({ params }) => {
  const p = productById(params.id) || notFound('Product');
  const addsToCart = S.analytics.filter((e) => e.eventType === 'CART' && Number(e.productId) === p.id).length;
  const purchases = S.orders.reduce((n, o) => n + o.items.filter((i) => i.productId === p.id).reduce((m, i) => m + i.quantity, 0), 0);
  return envelope({ productId: p.id, productName: p.name, views: p.viewCount || 0, addsToCart, purchases });
});
route('GET', '/api/v1/products/:id/eco-transparency', ({ params }) => envelope({ productId: (productById(params.id) || notFound('Product')).id }));
route('POST', '/api/v1/products/:id/reviews', ({ req, params, body, user }) => {
  const p = productById(params.id) || notFound('Product');
  const reviewer = user || needUser({ user: null });
  const rating = Number(body.rating);
  if (!(rating >= 1 && rating <= 5)) fail('Rating must be between 1 and 5');
  const verified = S.orders.some((o) => o.userId === reviewer.id && o.items.some((i) => i.productId === p.id));
  const r = { id: nextId('review'), userId: reviewer.id, userName: headerText(req.headers['x-user-name']) || fullName(reviewer), rating: Math.round(rating), comment: body.comment ?? null, verified, language: body.language || null, createdAt: now() };
  p.reviews.push(r);
  return envelope(reviewView(p, r), 'Review added');
});

// --- cart
function cartLineFor(cart, itemId) {
  return cart.items.find((i) => i.id === Number(itemId)) || notFound('Cart item');
}
function checkStock(p, variant, quantity) {
  const left = variant ? variant.quantity : p.stockQuantity;
  if (quantity > left) fail(left > 0 ? `Only ${left} left in stock` : `${p.name} is out of stock`);
}
route('GET', '/api/v1/cart', (ctx) => envelope(cartView(cartOf(needUser(ctx).id))));
route('POST', '/api/v1/cart/add', (ctx) => {
  const cart = cartOf(needUser(ctx).id);
  const { body } = ctx;
  const p = productById(body.productId);
  if (!p || !p.isActive) notFound('Product');
  const quantity = Number(body.quantity) || 1;
  if (quantity < 1) fail('Quantity must be at least 1');
  let attributes = body.attributes || null;
  if (typeof attributes === 'string') { try { attributes = JSON.parse(attributes); } catch { attributes = null; } }
  if (attributes && !Object.keys(attributes).length) attributes = null;
  // attributes come as {name: value}, or as {variant: "Red / M"} (the selected values joined in order)
  const variant = attributes ? p.variants.find((v) => Object.entries(v.attributes).every(([k, val]) => attributes[k] === val) || Object.values(v.attributes).join(' / ') === attributes.variant) : null;
  const key = JSON.stringify(attributes || {});
  let line = cart.items.find((i) => i.productId === p.id && JSON.stringify(i.attributes || {}) === key);
  checkStock(p, variant, quantity + (line ? line.quantity : 0));
  if (line) line.quantity += quantity;
  else {
    line = {
      id: nextId('cartItem'), productId: p.id, quantity, price: variant ? variant.salePrice ?? variant.price : productView(p).price,
      productName: p.name, imageUrl: body.imageUrl || variant?.images?.[0] || p.images[0] || null, attributes, variantId: variant?.id ?? null,
    };
    cart.items.push(line);
  }
  return envelope(cartView(cart), 'Added to cart');
});
route('PATCH', '/api/v1/cart/items/:itemId', (ctx) => {
  const cart = cartOf(needUser(ctx).id);
  const line = cartLineFor(cart, ctx.params.itemId);
  const quantity = Number(ctx.body.quantity);
  if (!Number.isFinite(quantity)) fail('quantity is required');
  if (quantity <= 0) cart.items = cart.items.filter((i) => i !== line);
  else {
    const p = productById(line.productId);
    checkStock(p, p.variants.find((v) => v.id === line.variantId), quantity);
    line.quantity = quantity;
  }
  return envelope(cartView(cart), 'Cart updated');
});
route('DELETE', '/api/v1/cart/items/:itemId', (ctx) => {
  const cart = cartOf(needUser(ctx).id);
  const line = cartLineFor(cart, ctx.params.itemId);
  cart.items = cart.items.filter((i) => i !== line);
  return envelope(cartView(cart), 'Removed from cart');
});

// --- wishlist
const wishlistOf = (userId) => { if (!S.wishlists.has(userId)) S.wishlists.set(userId, []); return S.wishlists.get(userId); };
route('GET', '/api/v1/wishlist', (ctx) => envelope(wishlistOf(needUser(ctx).id)));
route('POST', '/api/v1/wishlist', (ctx) => {
  const list = wishlistOf(needUser(ctx).id);
  const p = productById(ctx.body.productId) || notFound('Product');
  if (!list.includes(p.id)) list.push(p.id);
  return envelope(list, 'Added to wishlist');
});
route('DELETE', '/api/v1/wishlist/:productId', (ctx) => {
  const list = wishlistOf(needUser(ctx).id);
  const i = list.indexOf(Number(ctx.params.productId));
  if (i >= 0) list.splice(i, 1);
  return envelope(list, 'Removed from wishlist');
});

// --- orders
route('POST', '/api/v1/orders', (ctx) => envelope(orderView(createOrder(needUser(ctx), ctx.body)), 'Order placed'));
route('GET', '/api/v1/orders', (ctx) => {
  const me = needUser(ctx);
  return envelope(page(S.orders.filter((o) => o.userId === me.id).reverse().map(orderView)));
});
route('GET', '/api/v1/orders/user/:userId', ({ params, query }) => {
  // Seller screen: a user with a store gets the orders placed for its products, others their own.
  const v = vendorOfUser(params.userId);
  const list = S.orders.filter((o) => (v ? o.items.some((i) => i.vendorId === v.id) : o.userId === Number(params.userId))).reverse();
  return envelope(page(list.map(orderView), Number(query.get('page') || 0), Number(query.get('size') || 20)));
});
route('PUT', '/api/v1/admin/orders/:orderId/status', ({ params, body }) => {
  const o = S.orders.find((x) => x.id === Number(params.orderId)) || notFound('Order');
  if (!body.status) throw new HttpError(400, 'status is required');
  o.status = String(body.status);
  if (body.trackingNumber) o.trackingNumber = body.trackingNumber;
  if (['DELIVERED', 'COMPLETED'].includes(o.status.toUpperCase()) && o.paymentStatus === 'PAY_ON_DELIVERY') o.paymentStatus = 'PAID';
  emit('order-status-updated', { orderId: o.id, orderNumber: o.orderNumber, status: o.status, trackingNumber: o.trackingNumber, userId: o.userId });
  return envelope(orderView(o), 'Order status updated');
});

// --- chat
route('POST', '/api/v1/chat/sessions', ({ query }) => {
  if (!query.get('customerId')) throw new HttpError(400, 'customerId is required');
  const seller = query.get('sellerId') ? vendorByAnyId(query.get('sellerId'))?.userId ?? Number(query.get('sellerId')) : null;
  const productId = productById(query.get('productId'))?.id ?? null;
  const s = findOrCreateSession(Number(query.get('customerId')), seller, productId, query.get('orderId') ? Number(query.get('orderId')) : null);
  return envelope(sessionView(s));
});
route('GET', '/api/v1/chat/sessions/:sessionId/messages', ({ params }) => envelope(S.messages.filter((m) => m.sessionId === Number(params.sessionId))));
route('POST', '/api/v1/chat/sessions/:sessionId/mark-read', ({ params, query, user }) => {
  const s = S.sessions.find((x) => x.id === Number(params.sessionId)) || notFound('Session');
  const reader = query.get('readerUserId') ? Number(query.get('readerUserId')) : user?.id;
  let count = 0;
  S.messages.filter((m) => m.sessionId === s.id && m.senderId !== reader && !m.isRead).forEach((m) => { m.isRead = true; count++; });
  publish(`/topic/chat/${s.id}/status`, { type: 'READ', sessionId: s.id, readerUserId: reader ?? null, markedRead: count });
  return envelope(null, `${count} message(s) marked read`);
});
route('POST', '/api/v1/chat/message', ({ body, user }) => {
  const content = body.message ?? body.content;
  if (content == null || content === '') throw new HttpError(400, 'message is required');
  const senderId = body.senderId ?? user?.id ?? body.userId;
  // Without a session id the message goes to the sender's support conversation.
  const s = body.sessionId ? S.sessions.find((x) => x.id === Number(body.sessionId)) || notFound('Session')
    : findOrCreateSession(Number(body.userId ?? senderId), null, null, null);
  if (blockOf(s.customerId, s.sellerId)) throw new HttpError(403, 'Conversation is blocked');
  return envelope(storeMessage(s, { senderId, receiverId: body.receiverId, senderType: body.senderType, content }));
});
route('GET', '/api/v1/chat/conversation/:userId', ({ params, user }) => {
  const userId = params.userId === 'me' ? needUser({ user }).id : Number(params.userId);
  const s = [...S.sessions].reverse().find((x) => x.customerId === userId && x.sellerId == null);
  const messages = s ? S.messages.filter((m) => m.sessionId === s.id) : [];
  return envelope({ userId, sessionId: s?.id ?? null, relatedProductId: s?.relatedProductId ?? null, messages });
});
route('GET', '/api/v1/chat/seller/threads', ({ query }) => {
  const sellerId = vendorByAnyId(query.get('sellerId'))?.userId ?? Number(query.get('sellerId'));
  const list = S.sessions.filter((s) => s.sellerId === sellerId).map((s) => {
    const c = userById(s.customerId);
    return { id: String(s.id), ...threadSummary(s, sellerId), customerId: s.customerId, sellerId, customerName: c ? fullName(c) : 'Guest', customerAvatar: c?.profileImageUrl ?? null, isMuted: false, isC2C: false };
  });
  return envelope(list);
});
route('GET', '/api/v1/chat/customer/threads', (ctx) => {
  const me = needUser(ctx).id;
  const list = S.sessions.filter((s) => s.customerId === me && (s.sellerId == null || vendorOfUser(s.sellerId))).map((s) => {
    const v = s.sellerId != null ? vendorOfUser(s.sellerId) : null;
    return { ...threadSummary(s, me), customerId: me, sellerId: s.sellerId, customerName: v ? v.storeName : 'Customer Support', customerAvatar: v?.logoUrl ?? null };
  });
  return envelope(list);
});
route('GET', '/api/v1/chat/c2c/threads', (ctx) => {
  const me = needUser(ctx).id;
  const list = S.sessions.filter((s) => s.sellerId != null && (s.customerId === me || s.sellerId === me) && !vendorOfUser(s.customerId === me ? s.sellerId : s.customerId))
    .map((s) => {
      const otherId = s.customerId === me ? s.sellerId : s.customerId;
      const o = userById(otherId);
      return { ...threadSummary(s, me), recipientId: otherId, recipientName: o ? fullName(o) : 'User', recipientUsername: o ? o.email.split('@')[0] : null, recipientAvatar: o?.profileImageUrl ?? null };
    });
  return envelope(list);
});
route('GET', '/api/v1/chat/block-status', ({ query }) => {
  const blk = blockOf(Number(query.get('userId')), Number(query.get('targetUserId')));
  return envelope({ isBlocked: !!blk, blockedBy: blk?.blockerId ?? null });
});
route('POST', '/api/v1/chat/block', ({ body }) => {
  const [a, b] = [Number(body.customerId), Number(body.sellerId)];
  if (!blockOf(a, b)) S.blocks.push({ blockerId: a, blockedId: b, reason: body.blockReason ?? null });
  publishBlockStatus(a, b);
  return envelope({ isBlocked: true, blockedBy: blockOf(a, b).blockerId });
});
route('POST', '/api/v1/chat/unblock', ({ body }) => {
  const [a, b] = [Number(body.customerId), Number(body.sellerId)];
  S.blocks = S.blocks.filter((x) => !(x.blockerId === a && x.blockedId === b));
  publishBlockStatus(a, b);
  return envelope({ isBlocked: !!blockOf(a, b), blockedBy: blockOf(a, b)?.blockerId ?? null });
});
route('POST', '/api/v1/chat/upload', ({ files }) => {
  const part = files.find((f) => f.filename != null) || files[0];
  if (!part) throw new HttpError(400, 'file part is required');
  return envelope(storeUpload(part), 'Uploaded');
});

// --- live rooms (bare bodies, not enveloped)
const roomOr404 = (id) => roomById(id) || notFound('Room');
route('GET', '/api/v1/live/rooms', ({ req, query }) => {
  const country = (query.get('country') || req.headers['x-country-code'] || '').toUpperCase();
  return S.rooms.filter((r) => r.status !== 'ENDED')
    .filter((r) => !country || !r.availableCountries?.length || r.availableCountries.some((c) => c.toUpperCase() === 'ALL' || c.toUpperCase() === country))
    .map(roomView);
});
route('GET', '/api/v1/live/rooms/:roomId', ({ params }) => roomView(roomOr404(params.roomId)));
route('POST', '/api/v1/live/rooms/:roomId/join', ({ req, params, query }) => {
  const room = roomOr404(params.roomId);
  if (room.status === 'ENDED') throw new HttpError(410, 'This live has ended');
  const userId = req.headers['x-user-id'];
  if (userId && room.banned.includes(Number(userId))) throw new HttpError(403, 'You were removed from this live');
  if (room.secretCode && query.get('secretCode') !== room.secretCode) throw new HttpError(403, 'Wrong room code');
  const p = upsertParticipant(room, userId, headerText(req.headers['x-user-name']), { status: 'CONNECTED' });
  if (query.get('isHostMode') === 'true' || p.userId === room.hostId) p.role = 'HOST';
  return participantView(p);
});
route('DELETE', '/api/v1/live/rooms/:roomId/leave', ({ req, params }) => {
  const room = roomOr404(params.roomId);
  room.participants = room.participants.filter((p) => p.userId !== Number(req.headers['x-user-id']));
  return [204, null];
});
route('POST', '/api/v1/live/rooms/:roomId/remind', ({ params, user }) => {
  const room = roomOr404(params.roomId);
  room.reminders.push({ userId: user?.id ?? null, at: now() });
  return [204, null];
});
route('POST', '/api/v1/live/rooms/:roomId/participants/request', ({ req, params, body }) => {
  const room = roomOr404(params.roomId);
  return participantView(upsertParticipant(room, req.headers['x-user-id'], headerText(req.headers['x-user-name']), { action: 'REQUEST', wantsVideo: !!(body && body.wantsVideo) }));
});
route('GET', '/api/v1/live/rooms/:roomId/participants', ({ params }) => roomOr404(params.roomId).participants.map(participantView));
route('POST', '/api/v1/live/rooms/:roomId/participants/invite', ({ params, body }) => {
  const room = roomOr404(params.roomId);
  if (body.userId == null) throw new HttpError(400, 'userId is required');
  return participantView(upsertParticipant(room, body.userId, body.userName, { action: 'INVITED', role: body.role || 'SPEAKER', wantsVideo: !!body.wantsVideo }));
});
const participantActions = {
  accept: () => ({ role: 'SPEAKER', action: 'APPROVED', status: 'ACCEPTED' }),
  reject: () => ({ role: 'AUDIENCE', action: 'REJECTED', status: 'CONNECTED' }),
  remove: () => ({ role: 'AUDIENCE', action: 'JOINED', status: 'CONNECTED' }),
  mute: (q) => ({ isMuted: q.get('isMuted') !== 'false' }),
  unmute: () => ({ isMuted: false }),
  'camera/enable': () => ({ isCameraEnabled: true }),
  'camera/disable': () => ({ isCameraEnabled: false }),
};
for (const [action, fields] of Object.entries(participantActions)) {
  route('POST', `/api/v1/live/rooms/:roomId/participants/:pid/${action}`, ({ params, query }) => {
    const p = participantIn(roomOr404(params.roomId), params.pid) || notFound('Participant');
    return participantView(Object.assign(p, fields(query)));
  });
}
route('POST', '/api/v1/live/rooms/:roomId/participants/:pid/leave', ({ params }) => {
  const room = roomOr404(params.roomId);
  const p = participantIn(room, params.pid) || notFound('Participant');
  room.participants = room.participants.filter((x) => x !== p);
  return participantView({ ...p, status: 'LEFT' });
});
route('PUT', '/api/v1/live/rooms/:roomId/ban/:targetUserId', ({ params }) => {
  const room = roomOr404(params.roomId);
  const uid = Number(params.targetUserId);
  if (!room.banned.includes(uid)) room.banned.push(uid);
  return participantView(upsertParticipant(room, uid, null, { isBanned: true, status: 'BANNED' }));
});
// Seller live studio (raw calls).
route('POST', '/api/v1/live/rooms', ({ body, user }) => {
  const host = needUser({ user });
  const v = vendorOfUser(host.id);
  const p = productById(body.pinnedProductId);
  const room = {
    id: nextId('room'), title: body.title || `Live - ${v ? v.storeName : fullName(host)}`, description: null, hostId: host.id,
    hostName: v ? v.storeName : fullName(host), coverImage: p?.images[0] || v?.coverUrl || null, status: 'LIVE', type: body.type || 'LIVE_COMMERCE',
    streamKey: crypto.randomBytes(8).toString('hex'), productId: p?.id ?? null, availableCountries: v ? [v.countryCode, ...v.additionalMarkets] : ['ALL'],
    goal: body.goalType ? { goalType: body.goalType, goalTarget: body.goalTarget, goalReward: body.goalReward } : null,
    settings: { streamResolution: body.streamResolution, commentsEnabled: body.commentsEnabled, recordingEnabled: body.recordingEnabled },
    participants: [], banned: [], reminders: [], comments: [], reactions: {}, likesCount: 0, createdAt: now(),
  };
  S.rooms.push(room);
  upsertParticipant(room, host.id, room.hostName, { role: 'HOST' });
  emit('livestream-started', { streamId: room.id, roomId: room.id, title: room.title, coverImageUrl: room.coverImage });
  return { ...roomView(room), ingestUrl: 'rtmp://streamshop.example/live' };
});
route('PUT', '/api/v1/live/rooms/:roomId/settings', ({ params, body }) => {
  const room = roomOr404(params.roomId);
  room.settings = { ...room.settings, ...body };
  return roomView(room);
});
route('PUT', '/api/v1/live/rooms/:roomId/goal', ({ params, body }) => {
  const room = roomOr404(params.roomId);
  room.goal = { goalType: body.goalType, goalTarget: body.goalTarget, goalReward: body.goalReward };
  return roomView(room);
});
route('POST', '/api/v1/live/rooms/:roomId/pin', ({ params, body }) => {
  const room = roomOr404(params.roomId);
  room.productId = productById(body.productId)?.id ?? Number(body.productId);
  room.pinnedProduct = { productId: body.productId, name: body.name, price: body.price, stockCount: body.stockCount };
  return roomView(room);
});
route('PUT', '/api/v1/live/rooms/:roomId/speaker/:userId', ({ params }) => participantView(upsertParticipant(roomOr404(params.roomId), params.userId, null, { role: 'SPEAKER', action: 'APPROVED', status: 'ACCEPTED' })));
route('PUT', '/api/v1/live/rooms/:roomId/audience/:userId', ({ params }) => participantView(upsertParticipant(roomOr404(params.roomId), params.userId, null, { role: 'AUDIENCE', action: 'JOINED', status: 'CONNECTED' })));
route('POST', '/api/v1/live/rewards/claim', ({ body, user }) => {
  const points = Number(body.points) || 0;
  if (points <= 0) throw new HttpError(400, 'points must be positive');
  const claim = { id: nextId('claim'), userId: user?.id ?? null, roomId: Number(body.roomId) || null, points, convertedAmount: round2(points * 0.1), currency: seed.currency, claimedAt: now() };
  S.rewardClaims.push(claim);
  return claim;
});
route('POST', '/api/v1/live/rooms/:roomId/close', ({ params }) => { const r = roomOr404(params.roomId); endRoom(r); return roomView(r); });
route('POST', '/api/v1/live/rooms/:roomId/end', ({ params }) => { const r = roomOr404(params.roomId); endRoom(r); return roomView(r); });
route('DELETE', '/api/v1/live/rooms/:roomId', ({ params }) => {
  const r = roomById(params.roomId);
  if (r) { endRoom(r); S.rooms = S.rooms.filter((x) => x !== r); }
  return [204, null];
});

// --- video feed and comments
route('GET', '/api/v1/feed', ({ user }) => envelope(S.videos.filter((v) => v.status === 'PUBLISHED').map((v) => videoView(v, user))));
route('POST', '/api/v1/videos/:videoId/like', (ctx) => {
  const me = needUser(ctx);
  const v = S.videos.find((x) => x.id === Number(ctx.params.videoId)) || notFound('Video');
  const liked = !v.likedBy.includes(me.id);
  v.likedBy = liked ? [...v.likedBy, me.id] : v.likedBy.filter((id) => id !== me.id);
  return envelope(liked);
});
route('GET', '/api/v1/videos/:videoId/comments', ({ params, query }) => {
  const list = S.comments.filter((c) => c.videoId === Number(params.videoId)).reverse();
  return envelope(page(list, Number(query.get('page') || 0), Number(query.get('size') || 20)));
});
route('POST', '/api/v1/videos/:videoId/comments', (ctx) => {
  const me = needUser(ctx);
  const v = S.videos.find((x) => x.id === Number(ctx.params.videoId)) || notFound('Video');
  const text = String(ctx.body.text ?? ctx.body.content ?? ctx.body.comment ?? '').trim();
  if (!text) fail('Comment text is required');
  const c = { id: nextId('comment'), videoId: v.id, userId: me.id, userName: fullName(me), text, createdAt: now() };
  S.comments.push(c);
  emit('comment-added', c);
  return envelope(c, 'Comment added');
});

// --- seller / vendor
function vendorProfile(v, viewer) {
  const stats = vendorStats(v);
  return {
    id: v.id, userId: v.userId, sellerId: v.sellerCode, storeId: v.storeId, storeName: v.storeName, businessName: v.businessName,
    sellerName: v.ownerName, ownerName: v.ownerName, bio: v.bio, websiteUrl: v.websiteUrl, countryCode: v.countryCode,
    marketScope: v.marketScope, primaryCurrency: v.primaryCurrency, additionalMarkets: v.additionalMarkets, logoUrl: v.logoUrl, coverUrl: v.coverUrl,
    rating: stats.rating, followersCount: v.followersCount, isVerified: !!v.isVerified, isFollowing: false, productsCount: stats.productsCount, viewerId: viewer?.id ?? null,
  };
}
function vendorStats(v) {
  const products = S.products.filter((p) => p.vendorId === v.id);
  const reviews = products.flatMap((p) => p.reviews);
  const orders = S.orders.filter((o) => o.items.some((i) => i.vendorId === v.id));
  const revenue = orders.flatMap((o) => o.items.filter((i) => i.vendorId === v.id)).reduce((s, i) => s + i.price * i.quantity, 0);
  return {
    rating: reviews.length ? round2(reviews.reduce((s, r) => s + r.rating, 0) / reviews.length) : 0, followers: v.followersCount,
    productsCount: products.length, ordersCount: orders.length, revenue: round2(revenue), currency: v.primaryCurrency,
  };
}
const myVendor = (ctx) => vendorOfUser(needUser(ctx).id) || notFound('Seller profile');
route('GET', '/api/v1/seller/me', (ctx) => envelope(vendorProfile(myVendor(ctx), ctx.user)));
route('PUT', '/api/v1/seller/profile', (ctx) => {
  const v = myVendor(ctx);
  for (const k of ['countryCode', 'marketScope', 'additionalMarkets', 'storeName', 'bio', 'websiteUrl', 'logoUrl', 'coverUrl', 'primaryCurrency']) {
    if (ctx.body[k] !== undefined) v[k] = ctx.body[k];
  }
  if (typeof v.additionalMarkets === 'string') v.additionalMarkets = v.additionalMarkets.split(',').map((s) => s.trim()).filter(Boolean);
  return envelope(vendorProfile(v, ctx.user), 'Profile saved');
});
route('GET', '/api/v1/sellers', ({ user }) => envelope(S.vendors.map((v) => vendorProfile(v, user))));
route('GET', '/api/v1/sellers/:id', ({ params, user }) => {
  const v = vendorByAnyId(String(params.id).replace(/^seller-/, '')) || S.vendors.find((x) => x.storeId === params.id) || notFound('Seller');
  return envelope(vendorProfile(v, user));
});
route('GET', '/api/v1/vendor/dashboard/stats', (ctx) => envelope(vendorStats(myVendor(ctx))));
route('GET', '/api/v1/vendor/application/status', (ctx) => {
  const me = needUser(ctx);
  const a = S.applications.find((x) => x.userId === me.id) || notFound('Vendor application');
  const v = vendorOfUser(me.id);
  return envelope({ ...a, sellerId: v?.sellerCode ?? null, ownerName: a.ownerFullName });
});
route('POST', '/api/v1/vendor/apply', (ctx) => {
  const me = needUser(ctx);
  const old = S.applications.find((x) => x.userId === me.id);
  if (old && old.status !== 'REJECTED') throw new HttpError(409, `An application is already ${old.status.toLowerCase()}`);
  const b = ctx.body;
  if (!b.storeName && !b.businessName) throw new HttpError(400, 'storeName is required');
  let invoices = b.recentInvoicesUrls;
  if (typeof invoices === 'string') { try { invoices = JSON.parse(invoices); } catch { invoices = [invoices]; } }
  const a = { ...b, recentInvoicesUrls: invoices || [], userId: me.id, status: 'PENDING', rejectionReason: null, submittedAt: now() };
  S.applications = S.applications.filter((x) => x !== old).concat(a);
  emit('vendor-application-status-changed', { userId: me.id, status: a.status, businessName: a.businessName || a.storeName });
  return [201, envelope(a, 'Application submitted')];
});
// A vendor's new product: hidden from the catalogue (isActive false) until approved.
route('POST', '/api/v1/products', (ctx) => {
  const v = myVendor(ctx);
  const b = ctx.body;
  const name = String(b.nameEn || b.name || b.nameAr || '').trim();
  if (!name) throw new HttpError(400, 'name is required');
  const price = Number(b.price);
  if (!(price > 0)) throw new HttpError(400, 'price must be more than 0');
  if (b.sku && S.products.some((p) => p.sku === b.sku)) throw new HttpError(409, 'SKU already exists');
  const compare = Number(b.compareAtPrice) > price ? Number(b.compareAtPrice) : null;
  const variants = (b.variants || []).map((x) => ({
    id: nextId('variant', 100000), sku: x.sku, price, quantity: Number(x.stock) || 0, images: x.images?.length ? x.images : undefined,
    attributes: Object.fromEntries([['Color', x.colorName], ['Size', x.size]].filter(([, val]) => val)),
  }));
  const attributes = [];
  if ((b.colors || []).length) attributes.push({ name: 'Color', displayType: 'COLOR', values: b.colors.map((c) => c.nameEn).join(','), detailedValues: b.colors.map((c) => ({ value: c.nameEn, hexCode: c.hex, imageUrl: c.images?.[0] || null })) });
  if ((b.sizes || []).length) attributes.push({ name: 'Size', displayType: 'BUTTON', values: b.sizes.join(',') });
  const p = {
    id: nextId('product', Math.max(...S.products.map((x) => x.id)) + 1), vendorId: v.id, name, nameEn: name, nameAr: b.nameAr || null,
    description: b.descriptionEn || null, descriptionAr: b.descriptionAr || null, categoryId: Number(b.categoryId) || null,
    basePrice: compare ?? price, salePrice: compare ? price : null, wholesalePrice: Number(b.wholesalePrice) || null, moq: Number(b.moq) || null,
    stockQuantity: variants.length ? variants.reduce((n, x) => n + x.quantity, 0) : Number(b.stockQuantity) || 0, sku: b.sku || null,
    images: b.images || [], audience: b.audience || 'RETAIL', targetMarkets: b.targetMarkets || [], attributes, variants, reviews: [],
    isActive: false, moderationStatus: 'PENDING_REVIEW', createdAt: now(),
  };
  S.products.push(p);
  log(`Product ${p.id} (${name}) submitted for review by vendor ${v.id}`);
  return [201, envelope(productView(p), 'Product submitted for review')];
});
function sellerVideoView(v) {
  const p = productById(v.productId);
  return {
    id: v.id, productId: v.productId ?? null, videoUrl: v.videoUrl || null, thumbnailUrl: v.thumbnail || null, title: v.title || null,
    productName: p?.name ?? null, targetMarket: v.targetMarket || 'ALL', audience: v.audience || 'BOTH', status: v.status,
    viewCount: v.views || 0, likeCount: v.likedBy.length, productClicks: v.productClicks || 0, createdAt: v.createdAt,
  };
}
route('GET', '/api/v1/admin/videos', (ctx) => {
  const v = ctx.query.get('vendorId') ? vendorByAnyId(ctx.query.get('vendorId')) : myVendor(ctx);
  return envelope(S.videos.filter((x) => v && productById(x.productId)?.vendorId === v.id).map(sellerVideoView));
});
route('POST', '/api/v1/admin/products/:productId/video/upload', ({ params, files, fields }) => {
  const p = productById(params.productId) || notFound('Product');
  const video = files.find((f) => f.name === 'video');
  if (!video) throw new HttpError(400, 'video part is required');
  const thumb = files.find((f) => f.name === 'thumbnail');
  const v = {
    id: nextId('video'), productId: p.id, title: fields.title || p.name, videoUrl: storeUpload(video), thumbnail: thumb ? storeUpload(thumb) : p.images[0] || null,
    views: 0, likedBy: [], status: 'PUBLISHED', targetMarket: 'ALL', audience: p.audience || 'BOTH', createdAt: now(),
  };
  S.videos.push(v);
  emit('new-video', { videoId: v.id, productId: p.id });
  return envelope({ productId: p.id, name: p.name, videos: S.videos.filter((x) => x.productId === p.id).map(sellerVideoView) }, 'Video uploaded');
});
route('PATCH', '/api/v1/admin/products/:productId/stock', ({ params, body }) => {
  const p = productById(params.productId) || notFound('Product');
  const quantity = Number(body.quantity);
  if (!Number.isInteger(quantity) || quantity < 0) throw new HttpError(400, 'quantity must be a whole number of 0 or more');
  p.stockQuantity = quantity;
  if (body.price != null && Number(body.price) > 0) { p.basePrice = Number(body.price); p.salePrice = null; }
  productUpdated(p);
  return envelope(productView(p), 'Stock updated');
});
route('POST', '/api/v1/products/supplier/inquire', ({ body, user }) => {
  const p = productById(body.productId) || notFound('Product');
  const q = { id: nextId('inquiry'), productId: p.id, userId: user?.id ?? null, companyName: body.companyName, requestedQuantity: Number(body.requestedQuantity) || p.moq || 1, targetMarket: body.targetMarket, specifications: body.specifications, requestSample: !!body.requestSample, status: 'SUBMITTED', createdAt: now() };
  S.inquiries.push(q);
  log(`Inquiry ${JSON.stringify(q)}`);
  return [201, envelope(q, 'Inquiry sent to the supplier')];
});

// --- countries, config, plugins, AI, analytics
const countryView = ({ mcc, timeZones, ...c }) => c;
function detectCountry(b) {
  const byCode = (code) => S.countries.find((c) => c.countryCode === String(code || '').toUpperCase());
  const localeCountry = /[_-]([A-Za-z]{2})\b/.exec(b.deviceLocale || '')?.[1];
  return byCode(b.simCountry) || byCode(b.networkCountry) || S.countries.find((c) => b.mcc && c.mcc === String(b.mcc))
    || byCode(b.ipCountrySignal) || S.countries.find((c) => c.timeZones.includes(b.timeZone || b.clientTimezone)) || byCode(localeCountry)
    || byCode(COUNTRY) || S.countries[0];
}
route('POST', '/api/v1/countries/detect', ({ body }) => {
  const c = detectCountry(body || {});
  return envelope({ ...countryView(c), code: c.countryCode, confidenceScore: body.simCountry || body.networkCountry ? 0.95 : 0.6 });
});
route('GET', '/api/v1/countries/active', () => envelope(S.countries.map(countryView)));
route('GET', '/api/v1/config/app', () => appConfig());
route('GET', '/api/v1/plugins/active', () => S.plugins.filter((p) => p.isEnabled));
// Stand-in for the AI concierge: no model here; it answers from the catalogue, listing products whose
// names share a word with the message.
route('POST', '/api/v1/ai/chat', ({ body }) => {
  const started = Date.now();
  const message = String(body.message || '');
  const words = message.toLowerCase().split(/[^\p{L}\p{N}]+/u).filter((w) => w.length >= 3);
  const matches = S.products.filter((p) => p.isActive && words.some((w) => [p.name, p.nameEn, p.nameAr].join(' ').toLowerCase().split(/[^\p{L}\p{N}]+/u).includes(w)));
  const arabic = /[\u0600-\u06FF]/.test(message);
  const reply = matches.length
    ? `Catalogue matches: ${matches.map((p) => `${p.name} (${productView(p).price} ${seed.currency})`).join(', ')}.`
    : 'No product in the catalogue matches those words. Try a product name such as a fragrance, watch or bag.';
  return {
    success: true,
    data: {
      reply, message: reply, detectedLanguage: arabic ? 'ar' : 'en', intent: matches.length ? 'PRODUCT_SEARCH' : 'NO_MATCH',
      recommendedProducts: matches.map(productView), suggestions: S.categories.map((c) => c.name), executionTimeMs: Date.now() - started,
    },
    error: null,
  };
});
route('POST', '/api/v1/analytics/events', ({ body, user }) => {
  const events = Array.isArray(body) ? body : [body];
  const before = mostViewedIds().join();
  for (const e of events) {
    if (!e || !e.eventType) throw new HttpError(400, 'eventType is required');
    S.analytics.push({ ...e, userId: user?.id ?? null, receivedAt: now() });
    const p = e.eventType === 'PRODUCT_VIEW' && productById(e.productId);
    if (p) p.viewCount = (p.viewCount || 0) + 1;
  }
  if (mostViewedIds().join() !== before) emit('config-updated', { reason: 'most_viewed_product_ids' });
  return { success: true, message: `${events.length} event(s) recorded`, data: null, timestamp: now() };
});

// ---------------------------------------------------------------- HTTP server
function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => resolve(Buffer.concat(chunks)));
    req.on('error', reject);
  });
}
function sendJson(res, status, body) {
  if (body == null) { res.writeHead(status); res.end(); return; }
  const text = JSON.stringify(body);
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
  res.end(text);
}
async function handle(req, res) {
  const url = new URL(req.url, `https://${req.headers.host || 'api.shop.example'}`);
  const host = (req.headers.host || '').replace(/:\d+$/, '');
  const p = url.pathname;
  if (req.method === 'GET' && p.startsWith('/images/')) {
    const file = path.join(DIR, 'images', path.basename(p));
    if (fs.existsSync(file)) { res.writeHead(200, { 'Content-Type': 'image/png' }); fs.createReadStream(file).pipe(res); return 200; }
  }
  if (req.method === 'GET' && p.startsWith('/media/uploads/')) {
    const f = S.uploads.get(path.basename(p));
    if (f) { res.writeHead(200, { 'Content-Type': f.type, 'Content-Length': f.data.length }); res.end(f.data); return 200; }
  }
  if (host === 'api.country.is' && req.method === 'GET' && p === '/') {
    sendJson(res, 200, { country: COUNTRY, ip: req.socket.remoteAddress });
    return 200;
  }
  for (const r of routes) {
    const m = r.method === req.method && r.re.exec(p);
    if (!m) continue;
    const raw = await readBody(req);
    const type = req.headers['content-type'] || '';
    const files = type.startsWith('multipart/') ? parseMultipart(raw, type) : [];
    const fields = Object.fromEntries(files.filter((f) => f.filename == null).map((f) => [f.name, f.data.toString('utf8')]));
    let body = {};
    if (!files.length && raw.length) {
      try { body = JSON.parse(raw.toString('utf8')); } catch { sendJson(res, 400, { success: false, message: 'Body is not valid JSON', data: null, timestamp: now() }); return 400; }
    }
    const ctx = { req, params: Object.fromEntries(r.keys.map((k, i) => [k, decodeURIComponent(m[i + 1])])), query: url.searchParams, body: body ?? {}, files, fields };
    ctx.user = caller(req);
    try {
      const out = r.handler(ctx);
      const [status, payload] = Array.isArray(out) && typeof out[0] === 'number' && out.length === 2 ? out : [200, out];
      sendJson(res, status, payload);
      return status;
    } catch (e) {
      if (!(e instanceof HttpError)) throw e;
      sendJson(res, e.status, { success: false, message: e.message, data: null, error: e.message, timestamp: now() });
      return e.status;
    }
  }
  sendJson(res, 404, { success: false, message: `No route for ${req.method} ${p}`, data: null, timestamp: now() });
  return 404;
}

// ---------------------------------------------------------------- STOMP SEND destinations
function onStompSend(destination, text) {
  const msg = text ? JSON.parse(text) : {};
  if (destination === '/app/chat.sendMessage') {
    const s = S.sessions.find((x) => x.id === Number(msg.sessionId));
    if (!s) throw new Error(`Unknown chat session ${msg.sessionId}`);
    storeMessage(s, { senderId: msg.senderId, receiverId: msg.receiverId, senderType: msg.senderType, content: msg.content ?? msg.message });
    return;
  }
  if (destination === '/app/chat.signal') { relaySignal(msg); return; }
  const live = /^\/app\/live\/([^/]+)\/broadcast$/.exec(destination);
  if (live) {
    const room = roomById(live[1]);
    if (room) applyLiveEvent(room, msg);
    publish(`/topic/live/${live[1]}`, msg);
    return;
  }
  throw new Error(`Unknown destination ${destination}`);
}

// ---------------------------------------------------------------- start
const server = https.createServer(ensureCertificate(), (req, res) => {
  handle(req, res)
    .then((status) => log(`${req.method} ${req.headers.host}${req.url} -> ${status}`))
    .catch((e) => {
      log(`${req.method} ${req.headers.host}${req.url} -> 500 ${e.stack}`);
      if (!res.headersSent) sendJson(res, 500, { success: false, message: 'Internal error', data: null, timestamp: now() });
    });
});
server.keepAliveTimeout = 65000; // outlive the clients' pooled connections
stompHub = stomp.attach(server, onStompSend, log);
io = new SocketIo(server, { path: '/socket.io/', destroyUpgrade: false, cors: { origin: '*' } });
io.on('connection', (socket) => {
  log(`socket.io client ${socket.id} connected`);
  socket.on('join_vendor_channel', (id) => socket.join(`vendor:${id}`));
  socket.on('join_user_channel', (id) => socket.join(`user:${id}`));
  socket.on('join_admin_channel', () => socket.join('admin'));
  socket.on('comment_added', (c) => {
    const room = c && roomById(c.roomId);
    if (!room) return;
    const comment = { roomId: room.id, userId: c.userId ?? null, userName: c.userName, content: c.content, timestamp: c.timestamp || Date.now() };
    room.comments.push(comment);
    socket.broadcast.emit('comment-added', comment);
  });
  socket.on('spatial_admin_broadcast', (c) => io.to('admin').emit('spatial_admin_broadcast', c));
  socket.on('live_reaction', (r) => {
    const room = r && roomById(r.roomId);
    if (room) room.reactions[r.emoji] = (room.reactions[r.emoji] || 0) + 1;
  });
  socket.on('disconnect', () => log(`socket.io client ${socket.id} disconnected`));
});
server.listen(PORT, process.env.HOST || '127.0.0.1', () => {
  log(`Peldatix backend replacement listening on https://127.0.0.1:${PORT} (api.country.is says ${COUNTRY})`);
});
