#!/usr/bin/env bash
# On a clean checkout: installs what the machine lacks, builds, starts the stand-ins, runs the
# tests and stops what it started.
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v prosody >/dev/null \
	|| [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res prosody
fi
# Debian's package starts a system prosody on port 5222: the project runs its own.
(service prosody stop || pkill -x prosody || true) >/dev/null 2>&1
mvn -B -q test-compile
trap 'tools/stand-ins.sh stop' EXIT
tools/stand-ins.sh start
mvn -B surefire:test
