#!/usr/bin/env bash
# Stops the stand-in server that start.sh started (the pid in server.pid). PostgreSQL keeps running.
set -euo pipefail
cd "$(dirname "$0")"
[ -f server.pid ] || { echo "stand-in server not running (no server.pid)"; exit 0; }
pid=$(cat server.pid)
alive() { [ -r "/proc/$pid/status" ] && ! grep -q '^State:[[:space:]]*Z' "/proc/$pid/status"; }
if alive && tr '\0' ' ' < "/proc/$pid/cmdline" | grep -q 'index.js'; then
  kill "$pid"
  for _ in $(seq 50); do alive || break; sleep 0.2; done
  if alive; then kill -9 "$pid"; fi
  echo "stand-in server stopped (pid $pid)"
else
  echo "stand-in server not running (stale server.pid)"
fi
rm -f server.pid
