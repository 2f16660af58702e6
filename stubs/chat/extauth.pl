#!/usr/bin/perl
# ejabberd's external auth program for the chat server stand-in (stubs/chat): each request asks the
# backend stand-in, whose address is in the file given as the argument (the backend writes it when it
# starts), whether the user exists and the password is theirs (chat-auth/).
use strict;
use warnings;
use HTTP::Tiny;

my $file = shift;
my $http = HTTP::Tiny->new(timeout => 5);
binmode STDIN;
binmode STDOUT;
$| = 1;
while (read(STDIN, my $head, 2) == 2) {
    my $length = unpack('n', $head);
    read(STDIN, my $request, $length);
    my ($op, $user, $server, $password) = split(/:/, $request, 4);
    my $ok = 0;
    if (($op eq 'auth' || $op eq 'isuser') && open(my $in, '<', $file)) {
        my $base = <$in>;
        close($in);
        chomp $base;
        my %form = (user => $user);
        $form{password} = $password if $op eq 'auth';
        $ok = $http->post_form($base . 'chat-auth/', \%form)->{status} == 200 ? 1 : 0;
    }
    print pack('nn', 2, $ok);
}
