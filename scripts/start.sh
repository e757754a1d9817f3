#!/usr/bin/env bash
# Starts the app as Android would, under Robolectric (the host here): see the README's "Start".
# TOKEN_SECONDS=N makes the server stand-in's logins expire after N seconds (a week unless set).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
exec java ${TOKEN_SECONDS:+-Dchrp.tokenSeconds=$TOKEN_SECONDS} -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  org.junit.runner.JUnitCore com.quarovan.chrpandroid.AppLauncher
