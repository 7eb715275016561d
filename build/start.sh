#!/usr/bin/env bash
# Starts the stand-in admin panel and the app in its host here (Robolectric): MainActivity opens Home from the
# panel's data, the launcher prints what each home row shows and saves a screenshot to target/home.png.
set -euo pipefail
cd "$(dirname "$0")/.."
port="${PORT:-8089}"
python3 stubs/panel/admin_panel.py --port "$port" &
panel=$!
trap 'kill $panel' EXIT
sleep 1
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dadmin.panel.url="http://localhost:$port/"
