-- The chat server the app reaches at chat.example:5222 (Debian's prosody). The app logs in without SASL,
-- by legacy jabber:iq:auth (XEP-0078), over TLS that it requires, and pings the server (XEP-0199).
-- stubs/prosody/start copies this file into /tmp/microcommunity-chat with a certificate for chat.example
-- made there, and starts prosody; the stand-in backend registers its users here (prosodyctl register).
pidfile = "/tmp/microcommunity-chat/prosody.pid"
data_path = "/tmp/microcommunity-chat/data"
log = { info = "/tmp/microcommunity-chat/prosody.log" }

modules_enabled = { "tls", "legacyauth", "ping", "posix" }
modules_disabled = { "s2s", "s2s_auth_certs" }
c2s_require_encryption = true
authentication = "internal_hashed"
certificates = "/tmp/microcommunity-chat"

VirtualHost "chat.example"
