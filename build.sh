#!/bin/bash
# usage: bash build.sh test   - builds and runs every test
#        bash build.sh start  - starts the app under Robolectric and writes target/screenshot.png
# Installs Debian's aapt + framework-res.apk when missing and starts the Arkananta stub server for the run.
set -eu
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v python3 >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res python3
fi
port=${ARKANANTA_PORT:-8765}
mkdir -p target; python3 stubs/arkananta/server.py "$port" > target/arkananta.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
props="-Darkananta.baseUrl=http://127.0.0.1:$port"
case "${1:-test}" in
  # no -q: keeps Surefire's closing "Tests run:" line in the log
  test) mvn -B --no-transfer-progress test -DargLine.extra="$props" ;;
  start) mvn -B --no-transfer-progress test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false -DargLine.extra="$props"
         echo "screenshot: $(pwd)/target/screenshot.png" ;;
  *) echo "usage: bash build.sh [test|start]"; exit 2 ;;
esac
