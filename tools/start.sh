#!/usr/bin/env bash
# Starts the app in Robolectric (its host here) with the stand-in tone server on localhost:8765.
cd "$(dirname "$0")/.."
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/tones >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
