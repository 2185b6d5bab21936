% Packing of bit fields into storage units, loaded by BitmaskType.Packing(), which adds the facts
% unitsize(N) and attribute(Name, Bits) for each bit field that does not fill whole units.

% freepacking(Units, Attributes, Costs): on backtracking, each way to pack the attributes into
% units of at most N bits; Costs is the number of units used.
freepacking(Units, Attributes, Costs) :-
    pack(Attributes, [], Units),
    length(Units, Costs).

% pack(Attributes, Units0, Units): each attribute joins a unit of Units0 that it fits in, or
% opens a new unit.
pack([], Units, Units).
pack([A|As], Units0, Units) :-
    attribute(A, Bits),
    place(A, Bits, Units0, Units1),
    pack(As, Units1, Units).

place(A, _, [], [[A]]).
place(A, Bits, [U|Us], [[A|U]|Us]) :-
    unitbits(U, Used),
    unitsize(N),
    Total is Used + Bits,
    Total =< N.
place(A, Bits, [U|Us], [U|Us1]) :-
    place(A, Bits, Us, Us1).

% unitbits(Unit, Bits): the bits the attributes of a unit take together.
unitbits([], 0).
unitbits([A|As], Bits) :-
    attribute(A, B),
    unitbits(As, Rest),
    Bits is Rest + B.
