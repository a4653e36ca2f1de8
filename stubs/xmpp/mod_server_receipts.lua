-- Prosody module of the XMPP stand-in (stubs/xmpp/prosody.cfg.lua): delivery receipts from the server.
-- The app never asks for XEP-0184 receipts, yet marks a sent message as sent only when one comes back.
-- So each chat message that a local user sends to an existing local account (and that carries an id)
-- is answered to the sender with <received xmlns='urn:xmpp:receipts' id='...'/> from the recipient's
-- bare JID; the message itself goes on as usual (delivered, or kept offline).
-- Group messages are answered by the group service (group_service.py).

local st = require "util.stanza";
local jid_split = require "util.jid".split;
local jid_bare = require "util.jid".bare;
local user_exists = require "core.usermanager".user_exists;

local function answer_receipt(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type ~= "c2s" or origin.host ~= module.host then return; end
	if stanza.attr.type ~= "chat" then return; end
	local id, to = stanza.attr.id, stanza.attr.to;
	if not id or not to or not stanza:get_child("body") then return; end
	local node, host = jid_split(to);
	if not node or host ~= module.host or not user_exists(node, host) then return; end
	module:send(st.message({ from = jid_bare(to), to = origin.full_jid })
		:tag("received", { xmlns = "urn:xmpp:receipts", id = id }):up());
end

module:hook("message/bare", answer_receipt, 10);
module:hook("message/full", answer_receipt, 10);
