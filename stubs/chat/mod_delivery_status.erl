%% Part of the chat server stand-in (see start.sh): the server's mark on each message it takes for a
%% room. The app sends its messages "Sending" (the <delivery-status> of its <extension>); the room
%% relays them "Received", which the sender's app shows as sent and the other apps answer with a
%% "Seen" receipt. start.sh compiles it into target/chat/ebin; ejabberd.yml loads it.
-module(mod_delivery_status).
-export([start/2, stop/1, reload/3, depends/2, mod_options/1, mod_doc/0, received/3]).

-include_lib("p1_xmpp/include/xmpp.hrl").

start(Host, _Opts) ->
    ejabberd_hooks:add(muc_filter_message, Host, ?MODULE, received, 50).

stop(Host) ->
    ejabberd_hooks:delete(muc_filter_message, Host, ?MODULE, received, 50).

reload(_Host, _NewOpts, _OldOpts) ->
    ok.

depends(_Host, _Opts) ->
    [].

mod_options(_Host) ->
    [].

mod_doc() ->
    #{}.

%% A room's message, as the room relays it: a "Sending" status is now "Received".
received(#message{sub_els = Els} = Packet, _Room, _Nick) ->
    Packet#message{sub_els = [extension(El) || El <- Els]};
received(Acc, _Room, _Nick) ->
    Acc.

extension(#xmlel{name = <<"extension">>, children = Children} = El) ->
    El#xmlel{children = [status(Child) || Child <- Children]};
extension(El) ->
    El.

status(#xmlel{name = <<"delivery-status">>, children = [{xmlcdata, <<"Sending">>}]} = El) ->
    El#xmlel{children = [{xmlcdata, <<"Received">>}]};
status(Child) ->
    Child.
