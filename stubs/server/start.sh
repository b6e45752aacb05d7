#!/usr/bin/env bash
# Starts the stand-in server (index.js: Parse, the app's REST API, Steam, OpenID, referral and
# image stand-ins) in the background on 127.0.0.1:${PORT:-1337}. Idempotent: makes PostgreSQL run
# (installs it from Debian if missing; skipped when DATABASE_URI is set), runs `npm ci` when
# node_modules is missing, and does nothing when the server already runs.
# Writes server.pid and server.log here; stop with stop.sh.
set -euo pipefail
cd "$(dirname "$0")"

running() { # the pid in server.pid is a live node process running this index.js
  [ -f server.pid ] || return 1
  local pid; pid=$(cat server.pid)
  [ -r "/proc/$pid/status" ] && ! grep -q '^State:[[:space:]]*Z' "/proc/$pid/status" \
    && tr '\0' ' ' < "/proc/$pid/cmdline" | grep -q 'index.js'
}
if running; then echo "stand-in server already running (pid $(cat server.pid))"; exit 0; fi

if [ -z "${DATABASE_URI:-}" ]; then
  if ! command -v pg_ctlcluster >/dev/null; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
  fi
  ver=$(pg_lsclusters -h | awk '$2 == "main" {print $1; exit}')
  if [ -z "$ver" ]; then
    ver=$(ls /usr/lib/postgresql | sort -n | tail -1)
    pg_createcluster "$ver" main >/dev/null
  fi
  pg_ctlcluster "$ver" main status >/dev/null 2>&1 || pg_ctlcluster "$ver" main start
  for _ in $(seq 50); do pg_isready -q -h 127.0.0.1 && break; sleep 0.2; done
  su postgres -c "psql -v ON_ERROR_STOP=1 -q" <<'SQL'
SELECT 'CREATE ROLE parse LOGIN PASSWORD ''parsepw''' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname='parse')\gexec
SELECT 'CREATE DATABASE parsedb OWNER parse' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname='parsedb')\gexec
SQL
fi

[ -d node_modules ] || npm ci --no-audit --no-fund --loglevel=error

nohup node index.js > server.log 2>&1 &
echo $! > server.pid
for _ in $(seq 300); do
  if grep -q 'ready on' server.log; then grep 'ready on' server.log; exit 0; fi
  # (not running(): right after the fork the child may not show index.js in its cmdline yet)
  if ! [ -r "/proc/$(cat server.pid)/status" ] || grep -q '^State:[[:space:]]*Z' "/proc/$(cat server.pid)/status"; then
    echo "stand-in server failed to start:" >&2; cat server.log >&2; rm -f server.pid; exit 1; fi
  sleep 0.2
done
echo "stand-in server not ready after 60 s; see $(pwd)/server.log" >&2
exit 1
