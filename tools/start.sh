#!/bin/sh
# Starts the app as a device would: the stand-in server from stubs/ first, then the manifest's
# launcher activity under Robolectric (AppStart), which prints what the screen shows and saves
# target/start-screen.png and target/next-screen.png.
set -e
cd "$(dirname "$0")/.."
PORT=${PORT:-8080}
mvn -q test-compile
java -cp target/classes standin.StandInServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT INT TERM
sleep 1
mvn -q surefire:test -Dtest=AppStart \
  -Dapp.args="-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$PORT -Dzgwl.track.baseUrl=http://127.0.0.1:$PORT/"
