-- Prosody module of the XMPP stand-in (stubs/xmpp/prosody.cfg.lua): the resource-conflict stream error
-- without a <text/>. A second login with the same resource kicks the first session (conflict_resolve
-- "kick_old"); Smack 4.0.7 then reports "stream:error (conflict)", which the app compares exactly,
-- while prosody's "Replaced by new connection" text would be appended to that message.

module:hook("pre-session-close", function(event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition == "conflict" then
		event.reason = "conflict";
	end
end);
