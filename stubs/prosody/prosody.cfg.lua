-- Stands in for the chat server the app reaches at 203.0.113.10:5222 (XMPP domain im.example):
-- Debian's prosody with this set-up. start.sh copies it to @DATA@ (a runtime folder) and starts it.
run_as_root = true
prosody_user = "root"
pidfile = "@DATA@/prosody.pid"
data_path = "@DATA@"
log = { info = "@DATA@/prosody.log"; error = "@DATA@/prosody.err" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
-- Smack 3.2.1 logs in with SASL PLAIN on a plain connection (no certificate for im.example here).
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

modules_enabled = { "roster"; "saslauth"; "disco"; "ping" }
modules_disabled = { "s2s"; "tls" }

VirtualHost "im.example"
