parser grammar TesslaSyntax;

// TeSSLa specifications: includes, then definitions, types, modules, imports and stream
// declarations, each ended by a new line or a ';'.

options { tokenVocab = TesslaLexer; }

spec: NL* includes+=include* entries+=entry* EOF;

eos: NL+ | SEMICOLON NL* | EOF;

include: INCLUDE file=stringLit eos;

entry: statement eos;

statement
    : def #Definition
    | annotations+=annotation* DEF AT ID (LPAR params+=param (COMMA params+=param)* RPAR)? #AnnotationDefinition
    | TYPE name=ID (LBRACKET typeParameters+=ID (COMMA typeParameters+=ID)* RBRACKET)? typeBody #TypeDefinition
    | MODULE name=ID LBRACE NL* contents+=entry* RBRACE #ModuleDefinition
    | IMPORT path+=ID (DOT path+=ID)* #ImportStatement
    | IN ID (COLON type)? #In
    | annotations+=annotation* OUT (expression (AS ID)? | star=TIMES) #Out
    | PRINT expression #Print
    ;

def: header=definitionHeader DEFINE NL* body;

body
    : expression #ExpressionBody
    | BUILTIN LPAR name=ID (COMMA type)? RPAR #BuiltInBody
    ;

definitionHeader:
    annotations+=annotation* NL* DEF name=ID
    (LBRACKET typeParameters+=ID (COMMA typeParameters+=ID)* RBRACKET)?
    (LPAR (params+=param (COMMA params+=param)*)? RPAR)?
    (COLON resultType=type)?;

annotation: AT ID (LPAR args+=annotationArg (COMMA args+=annotationArg)* RPAR)? NL*;

annotationArg: (name=ID ASSIGN)? constantExpression;

constantExpression
    : (stringLit | DECINT | HEXINT | FLOAT) #ConstantLiteral
    | LPAR (elems+=constantExpression (COMMA elems+=constantExpression)*)? COMMA? RPAR #ConstantTuple
    | LBRACE (members+=constantMemberDefinition (COMMA members+=constantMemberDefinition)*)? COMMA? RBRACE #ConstantObject
    ;

constantMemberDefinition: name=ID (COLON | ASSIGN) value=constantExpression;

param: ID (COLON parensType=type)?;

typeBody
    : DEFINE type #TypeAliasBody
    | DEFINE BUILTIN LPAR name=ID RPAR #BuiltInTypeBody
    ;

type
    : name=ID #SimpleType
    | name=ID LBRACKET typeArguments+=type (COMMA typeArguments+=type)* RBRACKET #TypeApplication
    | (LBRACKET typeParameters+=ID (COMMA typeParameters+=ID)* RBRACKET)? LPAR (paramTypes+=type (COMMA paramTypes+=type)*)? RPAR ARROW resultType=type #FunctionType
    | LBRACE (memberSigs+=memberSig (COMMA memberSigs+=memberSig)*)? COMMA? RBRACE #ObjectType
    | LPAR (elementTypes+=type (COMMA elementTypes+=type)*)? RPAR #TupleType
    ;

memberSig: name=ID COLON type;

expression
    : ID #Variable
    | (DOLLAR_BRACE | LBRACE) NL* (members+=memberDefinition (COMMA NL* members+=memberDefinition)*)? COMMA? NL* RBRACE #ObjectLiteral
    | FLOAT #FloatLiteral
    | LPAR NL* (elems+=expression (COMMA NL* elems+=expression)*)? COMMA? NL* RPAR #TupleExpression
    | ROOT DOT fieldName=ID #RootMemberAccess
    | stringLit #StringLiteral
    | LBRACE NL* (definitions+=def eos)* RETURN? NL* expression NL* RBRACE #Block
    | (DECINT | HEXINT) (timeUnit=ID)? #IntLiteral
    | obj=expression DOT NL* fieldName=ID #MemberAccess
    | function=expression (LBRACKET typeArguments+=type (COMMA typeArguments+=type)* RBRACKET)? LPAR NL* (args+=arg (COMMA NL* args+=arg)*)? NL* RPAR #FunctionCall
    | function=expression LBRACKET typeArguments+=type (COMMA typeArguments+=type)* RBRACKET #FunctionCall
    | op=(NOT | MINUS | BITNOT) expression #UnaryExpression
    | lhs=expression op=(TIMES | DIV | MOD) NL* rhs=expression #InfixExpression
    | lhs=expression op=(PLUS | MINUS) NL* rhs=expression #InfixExpression
    | lhs=expression op=(LSHIFT | RSHIFT) NL* rhs=expression #InfixExpression
    | lhs=expression op=BITAND NL* rhs=expression #InfixExpression
    | lhs=expression op=BITXOR NL* rhs=expression #InfixExpression
    | lhs=expression op=BITOR NL* rhs=expression #InfixExpression
    | lhs=expression op=(LT | GT | LEQ | GEQ) NL* rhs=expression #InfixExpression
    | lhs=expression op=(EQEQ | NEQ) NL* rhs=expression #InfixExpression
    | lhs=expression op=AND NL* rhs=expression #InfixExpression
    | lhs=expression op=OR NL* rhs=expression #InfixExpression
    | IF NL* condition=expression NL* THEN NL* thenCase=expression NL* (ELSE NL* elseCase=expression)? #ITE
    | (LBRACKET typeParameters+=ID (COMMA typeParameters+=ID)* RBRACKET)? LPAR (params+=param (COMMA params+=param)*)? RPAR (COLON resultType=type)? ARROW NL* expression #Lambda
    ;

memberDefinition: name=ID ((COLON | ASSIGN) NL* value=expression)?;

arg: (name=ID ASSIGN)? expression;

stringLit: DQUOTE stringContents* DQUOTE;

stringContents
    : TEXT #Text
    | FORMAT #Format
    | ESCAPE_SEQUENCE #EscapeSequence
    | (DOLLAR_ID | DOLLAR_BRACE expression RBRACE FORMAT?) #StringInterpolation
    ;
