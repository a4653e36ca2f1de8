-- Stand-in for the app's XMPP server: configuration of Debian's prosody (0.12) for the domain
-- im.chat.example on 127.0.0.1:5222, kept beside the other stand-ins. Started by stubs/xmpp/start;
-- everything it writes (accounts, offline messages, pid, log) goes to stubs/run/prosody.
-- Accounts: prosodyctl --config stubs/xmpp/prosody.cfg.lua register USER im.chat.example PASSWORD

local lfs = require "lfs";
local here = debug.getinfo(1, "S").source:match("^@(.*)/[^/]*$") or ".";
if here:sub(1, 1) ~= "/" then
	here = lfs.currentdir() .. "/" .. here;
end
local stubs = here:gsub("/[^/]*$", "");
local run = stubs .. "/run/prosody";

data_path = run;
pidfile = run .. "/prosody.pid";
log = { info = run .. "/prosody.log" };
-- stubs/start runs as root (CI); prosodyctl would otherwise switch to the "prosody" user.
run_as_root = true;
plugin_paths = { here };
-- No TLS: no certificates (the folder only has to exist).
certificates = run;

interfaces = { ENV_STUB_ADDR or "127.0.0.1" };
c2s_ports = { 5222 };
component_ports = { 5347 };
component_interface = ENV_STUB_ADDR or "127.0.0.1";

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"ping";
	"offline";
	"server_receipts";
	"group_delivery";
	"conflict_error";
}
-- No server-to-server traffic.
modules_disabled = { "s2s"; "s2s_auth_certs" }

-- Smack 4.0.7 has no SCRAM and the app connects without TLS: offer PLAIN on the plain connection.
c2s_require_encryption = false;
s2s_require_encryption = false;
allow_unencrypted_plain_auth = true;
authentication = "internal_hashed";
storage = "internal";

-- A second login with the same resource kicks the first with a <conflict/> stream error.
conflict_resolve = "kick_old";

VirtualHost "im.chat.example"

-- The group service (stubs/xmpp/group_service.py) is an external component (XEP-0114).
Component "group.im.chat.example"
	component_secret = "group-service-local";
