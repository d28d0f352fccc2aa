#!/usr/bin/env bash
# Runs a command while the store stand-in (stubs/StoreServer.java) answers on 127.0.0.1:443, then
# stops it. STORE_DATA names the stand-in's data file (default: stubs/store-data.txt).
# The stand-in's key store, stubs/store.p12, is made here the first time; the test JVM trusts it.
set -u
data=$(realpath "${STORE_DATA:-$(dirname "$0")/store-data.txt}") || exit 1
cd "$(dirname "$0")/.." || exit 1
[ -f stubs/store.p12 ] || keytool -genkeypair -keystore stubs/store.p12 -storepass storepass -alias store \
    -keyalg RSA -validity 36500 -dname CN=store \
    -ext SAN=dns:www.store.example,dns:www.shop.example,dns:www.store-service.example,dns:localhost || exit 1
if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    echo "127.0.0.1:443 is taken already: stop what answers there first" >&2
    exit 1
fi
java stubs/StoreServer.java "$data" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; do
    kill -0 $server 2>/dev/null || { echo "the store stand-in did not start" >&2; exit 1; }
    sleep 0.2
done
"$@"
