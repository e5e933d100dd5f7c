lexer grammar TesslaLexer;

// The tokens of TeSSLa specifications. '{' and '}' push and pop the default mode, so that the '}'
// closing an interpolation "${...}" returns to the string. A '}' with no open '{' stays in the
// default mode, an ordinary token that the parser reports where it stands.

@members {
@Override
public int popMode() {
    return _modeStack.isEmpty() ? _mode : super.popMode();
}
}

INCLUDE: 'include';
DEF: 'def';
TYPE: 'type';
MODULE: 'module';
IMPORT: 'import';
IN: 'in';
OUT: 'out';
PRINT: 'print';
AS: 'as';
IF: 'if';
THEN: 'then';
ELSE: 'else';
STATIC: 'static';
RETURN: 'return';
BUILTIN: '__builtin__';
ROOT: '__root__';
DEFINE: ':=';
ARROW: '=>';
LPAR: '(';
RPAR: ')';
LBRACKET: '[';
RBRACKET: ']';
DOLLAR_BRACE: '${' -> pushMode(DEFAULT_MODE);
LBRACE: '{' -> pushMode(DEFAULT_MODE);
RBRACE: '}' -> popMode;
COMMA: ',';
SEMICOLON: ';';
COLON: ':';
DOT: '.';
AT: '@';
EQEQ: '==';
NEQ: '!=';
LEQ: '<=';
GEQ: '>=';
LT: '<';
GT: '>';
ASSIGN: '=';
PLUS: '+';
MINUS: '-';
TIMES: '*';
DIV: '/';
MOD: '%';
AND: '&&';
OR: '||';
NOT: '!';
BITAND: '&';
BITOR: '|';
BITXOR: '^';
BITNOT: '~';
LSHIFT: '<<';
RSHIFT: '>>';
DQUOTE: '"' -> pushMode(IN_STRING);
ID: [\p{L}_] [\p{L}\p{N}_]*;
DECINT: [0-9]+;
HEXINT: '0x' [0-9a-fA-F]+;
FLOAT: [0-9]+ '.' [0-9]+ ([eE] [+-]? [0-9]+)?;
NL: '\r'? '\n';
WS: [ \t]+ -> skip;
COMMENT: ('--' | '#') ~[\r\n]* -> skip;
BLOCK_COMMENT: '/*' .*? '*/' -> skip;

mode IN_STRING;
TEXT: ~[\\$%"]+;
ESCAPE_SEQUENCE: '\\' .;
FORMAT: '%' [-#+ 0,(]* [0-9]* ('.' [0-9]+)? [a-zA-Z%];
FORMAT_ERROR: '%';
DOLLAR_BRACE_IN_STRING: '${' -> type(DOLLAR_BRACE), pushMode(DEFAULT_MODE);
DOLLAR_ID: '$' [\p{L}_] [\p{L}\p{N}_]*;
DOLLAR: '$' -> type(TEXT);
DQUOTE_END: '"' -> type(DQUOTE), popMode;
