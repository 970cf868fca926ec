#!/usr/bin/env bash
# Starts or stops the stand-ins the app talks to: Debian's prosody (the chat server, config
# stubs/prosody.cfg.lua) and the back-end stand-in (stubs/server, seeded from stubs/seed.json).
# Needs a build first (mvn test-compile). Usage: tools/stand-ins.sh start|stop
# HOSTS_FILE (default stubs/hosts) names the address they serve on; STAND_INS_DIR holds their data.
set -e
cd "$(dirname "$0")/.."
RUN=${STAND_INS_DIR:-/tmp/fuwubo-stand-ins}
HOSTS=${HOSTS_FILE:-stubs/hosts}
IP=$(awk '$2 == "im.chathost.example" {print $1}' "$HOSTS")
wait_port() {
	for _ in $(seq 1 100); do
		(exec 3<>"/dev/tcp/$IP/$1") 2>/dev/null && return 0
		sleep 0.2
	done
	echo "port $1 did not open" >&2; return 1
}
case "$1" in
start)
	"$0" stop
	mkdir -p "$RUN/prosody"
	PROSODY_IP=$IP PROSODY_DATA="$RUN/prosody" prosody --config stubs/prosody.cfg.lua > "$RUN/prosody.log" 2>&1 &
	echo $! > "$RUN/prosody.pid"
	wait_port 5222
	java -Djdk.net.hosts.file="$HOSTS" -cp "target/test-classes:$(cat target/classpath.txt)" \
		backend.Backend stubs/seed.json > "$RUN/backend.log" 2>&1 &
	echo $! > "$RUN/backend.pid"
	wait_port 8080
	wait_port 80
	echo "stand-ins up (logs in $RUN)"
	;;
stop)
	for p in backend prosody; do
		[ -f "$RUN/$p.pid" ] && kill "$(cat "$RUN/$p.pid")" 2>/dev/null || true
		rm -f "$RUN/$p.pid"
	done
	rm -rf "$RUN/prosody"
	;;
*)
	echo "usage: $0 start|stop" >&2; exit 2
	;;
esac
