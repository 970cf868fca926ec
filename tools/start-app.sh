#!/usr/bin/env bash
# Starts the app: Robolectric hosts it, a launcher (src/test/java/com/example/fuwubo/LaunchApp.java)
# opens LoadingActivity, follows the screens it starts and prints each one reached.
# The stand-ins must be up (tools/stand-ins.sh start).
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile
mvn -B -q surefire:test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
