parser grammar InputTraceParser;

// One line of an input trace: an event "time: stream" or "time: stream = value", where the time
// is a point, a range "1..3" ("1.." is open) or a comparison "2 <= t < 5" naming the time variable;
// or a line of a CSV trace (a header of stream names, then values by column).

options { tokenVocab = InputTraceLexer; }

line: (eventRange | ) NL* EOF;

csvHeader: (ID (COMMA ID)*)? NL* EOF;

csvLine: commaExpression (COMMA commaExpression)* NL* EOF;

commaExpression: expression?;

eventRange: timeRange COLON streamName=ID (ASSIGN expression)?;

timeRange
    : DECINT #SingleTime
    | (lowerBound=DECINT lowerOp=(LT | LEQ))? ID upperOp=(LT | LEQ | GT | GEQ) upperBound=DECINT #CompRange
    | lowerBound=DECINT DOTDOT upperBound=DECINT? #Range
    ;

expression
    : MAP LPAR (keyVals+=keyVal (COMMA keyVals+=keyVal)*)? RPAR #MapExpression
    | ID #Variable
    | LBRACE (members+=memberDefinition (COMMA members+=memberDefinition)*)? COMMA? RBRACE #ObjectLiteral
    | SET LPAR (elems+=expression (COMMA elems+=expression)*)? RPAR #SetExpression
    | FLOAT #FloatLiteral
    | LIST LPAR (elems+=expression (COMMA elems+=expression)*)? RPAR #ListExpression
    | LPAR (elems+=expression (COMMA elems+=expression)*)? COMMA? RPAR #TupleExpression
    | TRUE #True
    | op=(NOT | MINUS | BITNOT) expression #UnaryExpression
    | FALSE #False
    | SOME LPAR expression RPAR #Some
    | DQUOTE stringContents* DQUOTE #StringLiteral
    | lhs=expression op=(TIMES | DIV | MOD) rhs=expression #InfixExpression
    | lhs=expression op=(PLUS | MINUS) rhs=expression #InfixExpression
    | lhs=expression op=(LT | GT | LEQ | GEQ) rhs=expression #InfixExpression
    | lhs=expression op=(EQEQ | NEQ) rhs=expression #InfixExpression
    | lhs=expression op=AND rhs=expression #InfixExpression
    | lhs=expression op=OR rhs=expression #InfixExpression
    | DECINT #IntLiteral
    | IF condition=expression THEN thenCase=expression ELSE elseCase=expression #ITE
    | NONE #None
    ;

stringContents: TEXT | ESCAPE_SEQUENCE;

memberDefinition: name=ID (COLON | ASSIGN) value=expression;

keyVal: key=expression ARROW value=expression;
