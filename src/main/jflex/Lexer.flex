package obvivio.syntax;

import beaver.Symbol;
import obvivio.syntax.Parser.Terminals;

/**
 * The scanner that feeds Parser. Over several named sources it returns, before the tokens of
 * each, a kTUNIT whose value is the source's name.
 */
%%

%public
%final
%class Lexer
%extends beaver.Scanner
%function scan
%type Symbol
%yylexthrow beaver.Scanner.Exception
%unicode
%line
%column

%{
  /** The names and readers of the named sources; null over one plain reader. */
  private String[] names;
  private java.io.Reader[] readers;
  /** The index of the source being read. */
  private int source;
  /** The name of a source whose kTUNIT is still to be returned. */
  private String unitName;

  /**
   * Scans the sources one after another; names[i] names readers[i].
   */
  public Lexer(String[] names, java.io.Reader[] readers) {
    this(readers[0]);
    this.names = names;
    this.readers = readers;
    unitName = names[0];
  }

  public Symbol nextToken() throws java.io.IOException, beaver.Scanner.Exception {
    if (unitName != null) {
      Symbol unit = new Symbol(Terminals.kTUNIT, 1, 1, 0, unitName);
      unitName = null;
      return unit;
    }
    return scan();
  }

  /** A token at the text just matched, lines and columns counted from 1. */
  private Symbol token(short id, Object value) {
    return new Symbol(id, yyline + 1, yycolumn + 1, yylength(), value);
  }
%}

Identifier = [[:letter:]_] [[:letter:]_0-9]*

%%

[ \t\f\r\n]+     { }

"package"        { return token(Terminals.kPACKAGE_REFERENCE, null); }
"concrete"       { return token(Terminals.kCONCRETE_TYPE, null); }
"interface"      { return token(Terminals.kINTERFACE_TYPE, null); }
"combine"        { return token(Terminals.kCOMBINE, null); }
"extends"        { return token(Terminals.kEXTENDS, null); }
"code"           { return token(Terminals.kCODE, null); }

"{"              { return token(Terminals.pBRACKETOPENCURLY, null); }
"}"              { return token(Terminals.pBRACKETCLOSECURLY, null); }
":"              { return token(Terminals.pCOLON, null); }
"="              { return token(Terminals.pEQUALS, null); }
"."              { return token(Terminals.pPOINT, null); }

{Identifier}     { return token(Terminals.IDENTIFIER, yytext()); }
[0-9]+           { return token(Terminals.NUMBER, yytext()); }
"{:" ~ ":}"      { return token(Terminals.CODE, yytext().substring(2, yylength() - 2)); }

[^]              { throw new beaver.Scanner.Exception(yyline + 1, yycolumn + 1, "unexpected character '" + yytext() + "'"); }

<<EOF>>          {
                   if (names != null && ++source < readers.length) {
                     unitName = names[source];
                     yyreset(readers[source]);
                     return nextToken();
                   }
                   return token(Terminals.EOF, null);
                 }
