% Packing of bit fields into storage units, loaded by BitmaskType.Packing(), which adds the facts
% unitsize(N) and attribute(Name, Bits) for each bit field that does not fill whole units.

% freepacking(Units, Attributes, Costs): a packing of the attributes into the fewest units of at
% most N bits; Costs is the number of units. Unit counts are tried upward from the fewest that can
% hold all the bits and every attribute wider than half a unit; the first packing found is the
% only solution, its units arranged in the order of the attributes given.
freepacking(Units, Attributes, Costs) :-
    unitsize(N),
    bits(Attributes, Bits),
    length(Attributes, Most),
    Fewest is (Bits + N - 1) // N,
    halves(Attributes, N, Wide),
    quicksort(Attributes, wider, Widest),
    count(Fewest, Most, Count),
    Count >= Wide,
    Slack is Count * N - Bits,
    fill(Widest, Slack, Packing),
    !,
    arrange(Attributes, Packing, Units),
    length(Units, Costs).

% count(Low, High, C): C is Low, Low + 1, ..., High in turn.
count(Low, High, Low) :-
    Low =< High.
count(Low, High, C) :-
    Low < High,
    Next is Low + 1,
    count(Next, High, C).

% bits(Attributes, Bits): the bits the attributes take together.
bits([], 0).
bits([A|As], Bits) :-
    attribute(A, B),
    bits(As, Rest),
    Bits is Rest + B.

% halves(Attributes, N, Wide): Wide attributes are wider than half a unit, no two in one unit.
halves([], _, 0).
halves([A|As], N, Wide) :-
    attribute(A, Bits),
    Bits > N // 2,
    !,
    halves(As, N, Rest),
    Wide is Rest + 1.
halves([_|As], N, Wide) :-
    halves(As, N, Wide).

% wider(A, B): A is at least as wide as B, so that quicksort/3 puts the widest first.
wider(A, B) :-
    attribute(A, BitsA),
    attribute(B, BitsB),
    BitsA >= BitsB.

% fill(Attributes, Slack, Units): Attributes, widest first, go into units that leave at most Slack
% bits unused in all. Widths that fail with a slack are recorded as failed(Widths, Slack), as the
% same widths fail again with no more slack.
fill([], _, []).
fill(As, Slack, Units) :-
    widths(As, Widths),
    \+ (failed(Widths, Most), Slack =< Most),
    start(As, Slack, Units).
fill(As, Slack, _) :-
    widths(As, Widths),
    assertz(failed(Widths, Slack)),
    fail.

widths([], []).
widths([A|As], [W|Ws]) :-
    attribute(A, W),
    widths(As, Ws).

% start(Attributes, Slack, Units): the widest attribute opens a unit, which narrower ones complete
% until none of those left fits in it.
start([A|As], Slack, [[A|Chosen]|Units]) :-
    attribute(A, Bits),
    unitsize(N),
    Free is N - Bits,
    reverse(As, Narrowest),
    complete(Narrowest, Free, Chosen, Left, Unused),
    maximal(Left, Unused),
    Rest is Slack - Unused,
    Rest >= 0,
    reverse(Left, Others),
    fill(Others, Rest, Units).

% complete(Attributes, Free, Chosen, Left, Unused): Chosen of the attributes, narrowest first, take
% up to Free bits, leaving Unused of them; Left are the others. Passing over an attribute passes
% over all of its width, which would give the same units again.
complete([], Free, [], [], Free).
complete([A|As], Free, [], [A|As], Free) :-
    attribute(A, Bits),
    Bits > Free.
complete([A|As], Free, [A|Chosen], Left, Unused) :-
    attribute(A, Bits),
    Bits =< Free,
    Rest is Free - Bits,
    complete(As, Rest, Chosen, Left, Unused).
complete([A|As], Free, Chosen, Left, Unused) :-
    attribute(A, Bits),
    Bits =< Free,
    same(Bits, [A|As], Same, Wider),
    complete(Wider, Free, Chosen, Left1, Unused),
    append(Same, Left1, Left).

same(Bits, [A|As], [A|Same], Wider) :-
    attribute(A, Bits),
    !,
    same(Bits, As, Same, Wider).
same(_, As, [], As).

maximal([], _).
maximal([A|_], Unused) :-
    attribute(A, Bits),
    Bits > Unused.

% arrange(Attributes, Packing, Units): the units of Packing in the order of their first attribute
% in Attributes, each listing its attributes in the reverse of that order.
arrange([], _, []).
arrange([A|As], Packing, [Unit|Units]) :-
    take(A, Packing, Members, Others),
    !,
    keep([A|As], Members, Kept),
    reverse(Kept, Unit),
    arrange(As, Others, Units).
arrange([_|As], Packing, Units) :-
    arrange(As, Packing, Units).

% take(A, Units, Unit, Others): Unit is the unit of Units that holds A.
take(A, [U|Us], U, Us) :-
    member(A, U),
    !.
take(A, [U|Us], Unit, [U|Others]) :-
    take(A, Us, Unit, Others).

% keep(Attributes, Unit, Kept): the attributes of Unit in the order of Attributes.
keep([], _, []).
keep([A|As], Unit, [A|Kept]) :-
    member(A, Unit),
    !,
    keep(As, Unit, Kept).
keep([_|As], Unit, Kept) :-
    keep(As, Unit, Kept).
