-- The chat server for runs and tests: prosody --config stubs/prosody.cfg.lua
-- Data and pid go to $PROSODY_DATA (default /tmp/prosody-fuwubo); it runs in the foreground, logging to the console.
local data = os.getenv("PROSODY_DATA") or "/tmp/prosody-fuwubo"
os.execute("mkdir -p '" .. data .. "/certs'")

run_as_root = true
daemonize = false
pidfile = data .. "/prosody.pid"
data_path = data
certificates = data .. "/certs" -- none: no TLS
log = { { levels = { min = "info" }, to = "console" } }

modules_enabled = { "roster", "saslauth", "disco", "register", "ping" }
modules_disabled = { "s2s" }
c2s_interfaces = { os.getenv("PROSODY_IP") or "127.0.0.1" }
c2s_ports = { 5222 }

authentication = "internal_plain"
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "im.chathost.example"
