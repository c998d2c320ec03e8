// Replacement of the app's backend: STOMP 1.2 over WebSocket at /ws/chat/websocket (any host name).
// CONNECT/STOMP -> CONNECTED, SUBSCRIBE/UNSUBSCRIBE by id, SEND to /app/... is handed to onSend,
// publish() sends MESSAGE frames to every subscription of a /topic/... destination, DISCONNECT ->
// RECEIPT when asked. Frames end with NUL; newlines between frames (heart-beats) are skipped.
const { WebSocketServer } = require('ws');

const PATH = '/ws/chat/websocket';

function frame(command, headers, body = '') {
  const lines = Object.entries(headers).map(([k, v]) => `${k}:${v}`);
  return `${command}\n${lines.join('\n')}\n\n${body}\0`;
}

function parse(raw) {
  const text = raw.replace(/^[\r\n]+/, '');
  if (!text) return null;
  const m = /\r?\n\r?\n/.exec(text);
  const head = m ? text.slice(0, m.index) : text;
  let body = m ? text.slice(m.index + m[0].length) : '';
  const [command, ...lines] = head.split(/\r?\n/);
  const headers = {};
  for (const line of lines) {
    const i = line.indexOf(':');
    if (i < 0) continue;
    const key = line.slice(0, i);
    // STOMP 1.2: the first occurrence of a repeated header wins.
    if (!(key in headers)) headers[key] = line.slice(i + 1).replace(/\\(.)/g, (_, c) => ({ c: ':', n: '\n', r: '\r', '\\': '\\' }[c] ?? c));
  }
  if (headers['content-length'] !== undefined) {
    body = Buffer.from(body, 'utf8').subarray(0, Number(headers['content-length'])).toString('utf8');
  }
  return { command: command.trim(), headers, body: body.replace(/[\r\n]+$/, '') };
}

// onSend(destination, bodyText, headers) handles SEND frames; log(line) writes to the server log.
function attach(server, onSend, log) {
  const wss = new WebSocketServer({ noServer: true });
  let messageSeq = 0;

  server.on('upgrade', (req, socket, head) => {
    if (new URL(req.url, 'http://local').pathname !== PATH) return;
    wss.handleUpgrade(req, socket, head, (ws) => wss.emit('connection', ws, req));
  });

  wss.on('connection', (ws, req) => {
    ws.subs = new Map(); // subscription id -> destination
    let pending = '';
    log(`STOMP socket opened from ${req.headers.host}`);
    ws.on('message', (data) => {
      pending += data.toString('utf8');
      let end;
      while ((end = pending.indexOf('\0')) >= 0) {
        const raw = pending.slice(0, end);
        pending = pending.slice(end + 1);
        const f = parse(raw);
        if (f) handle(ws, f);
      }
      pending = pending.replace(/^[\r\n]+/, '');
    });
    ws.on('close', () => ws.subs.clear());
    ws.on('error', () => {});
  });

  function handle(ws, f) {
    const receipt = f.headers.receipt;
    switch (f.command) {
      case 'CONNECT':
      case 'STOMP':
        ws.send(frame('CONNECTED', { version: '1.2', 'heart-beat': '0,0', server: 'peldatix-backend/1.0' }));
        break;
      case 'SUBSCRIBE':
        ws.subs.set(f.headers.id, f.headers.destination);
        break;
      case 'UNSUBSCRIBE':
        ws.subs.delete(f.headers.id);
        break;
      case 'SEND':
        try {
          onSend(f.headers.destination || '', f.body, f.headers);
        } catch (e) {
          log(`STOMP SEND to ${f.headers.destination} failed: ${e.message}`);
          ws.send(frame('ERROR', { message: 'bad-message', 'content-type': 'text/plain' }, e.message));
        }
        break;
      case 'DISCONNECT':
        if (receipt) ws.send(frame('RECEIPT', { 'receipt-id': receipt }));
        ws.subs.clear();
        setTimeout(() => ws.close(), 50);
        return;
      default:
        ws.send(frame('ERROR', { message: 'unknown-command', 'content-type': 'text/plain' }, f.command));
        return;
    }
    if (receipt) ws.send(frame('RECEIPT', { 'receipt-id': receipt }));
  }

  // Sends payload (an object, as JSON) to every subscriber of destination.
  function publish(destination, payload) {
    const body = JSON.stringify(payload);
    let count = 0;
    for (const ws of wss.clients) {
      if (ws.readyState !== ws.OPEN) continue;
      for (const [id, dest] of ws.subs) {
        if (dest !== destination) continue;
        ws.send(frame('MESSAGE', {
          destination,
          subscription: id,
          'message-id': `m-${++messageSeq}`,
          'content-type': 'application/json',
          'content-length': Buffer.byteLength(body),
        }, body));
        count++;
      }
    }
    log(`STOMP ${destination} -> ${count} subscriber(s)`);
  }

  return { publish };
}

module.exports = { attach };
