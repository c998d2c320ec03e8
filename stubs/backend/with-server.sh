#!/usr/bin/env bash
# Replacement of the app's backend: runs one command with stubs/backend/server.js started around it.
# Installs the npm packages when node_modules is missing, starts the server in the background
# (log: stubs/backend/.gen/server.log; the server makes .gen/server.crt and .gen/truststore.p12 at
# start), waits until it answers, runs the command, stops the server, exits with the command's status.
# Usage: stubs/backend/with-server.sh <command...>
set -u
DIR="$(cd "$(dirname "$0")" && pwd)"
if [ ! -d "$DIR/node_modules" ]; then
  (cd "$DIR" && npm install --no-audit --no-fund) || { echo "with-server.sh: npm install failed" >&2; exit 1; }
fi
mkdir -p "$DIR/.gen"
node "$DIR/server.js" >"$DIR/.gen/server.log" 2>&1 &
SERVER_PID=$!
trap 'kill "$SERVER_PID" 2>/dev/null; wait "$SERVER_PID" 2>/dev/null' EXIT
trap 'exit 130' INT TERM
PROBE="require('https').get({host:'127.0.0.1',port:${PORT:-443},path:'/api/v1/config/app',headers:{Host:'api.shop.example'},rejectUnauthorized:false},r=>process.exit(r.statusCode===200?0:1)).on('error',()=>process.exit(1))"
for _ in $(seq 1 60); do
  if ! kill -0 "$SERVER_PID" 2>/dev/null; then
    echo "with-server.sh: the server stopped; see $DIR/.gen/server.log" >&2
    cat "$DIR/.gen/server.log" >&2
    exit 1
  fi
  node -e "$PROBE" && break
  sleep 0.5
done
node -e "$PROBE" || { echo "with-server.sh: the server does not answer; see $DIR/.gen/server.log" >&2; exit 1; }
"$@"
STATUS=$?
exit "$STATUS"
