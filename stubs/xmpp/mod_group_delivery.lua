-- Prosody module of the XMPP stand-in (stubs/xmpp/prosody.cfg.lua): lets the group service deliver.
-- The group service (group_service.py, component group.im.chat.example) sends each group message as
-- type "groupchat" to the members' bare JIDs, since the app never joins rooms. Prosody answers such
-- messages with an error by default; here a groupchat message from a component to a local account's
-- bare JID goes to the account's available resources, or to offline storage when none is online.

local bare_sessions = prosody.bare_sessions;
local jid_split = require "util.jid".split;

module:hook("message/bare/groupchat", function(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type ~= "component" then return; end
	local user = bare_sessions[stanza.attr.to];
	local sent = false;
	if user then
		for _, session in pairs(user.sessions) do
			if session.presence then
				sent = session.send(stanza) or sent;
			end
		end
	end
	if sent then return true; end
	local node = jid_split(stanza.attr.to);
	return module:fire_event("message/offline/handle", { username = node, origin = origin, stanza = stanza });
end);
