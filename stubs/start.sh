#!/usr/bin/env bash
# Starts the program as a device would: builds when needed, starts the stub server, and runs the
# launcher (stubs/server/stubserver/Launcher.java) under Robolectric with -Dserver pointing at it.
# Each screen reached is printed with its texts and saved as target/screens/NN-Name.png.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-18080}
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
cp="target/test-classes:target/classes:$(cat target/cp.txt)"
java -cp "$cp" stubserver.StubServer "$port" &
server=$!
trap 'kill $server' EXIT
rm -rf target/screens
java -cp "$cp" -Dserver="http://127.0.0.1:$port" -Dlogin="${LOGIN:-alice:alice123}" -Dopen="${OPEN:-}" -Drobolectric.usePreinstrumentedJars=false \
  org.junit.runner.JUnitCore stubserver.Launcher | sed 's/^\.//' | grep -v '^\(Intent = \|Time: \|OK (\|JUnit version\|\[Robolectric\] WARN\|$\)' || true
