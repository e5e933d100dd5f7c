package de.cylazo.isp.tessla;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link TesslaSyntax}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface TesslaSyntaxVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.SpecContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitSpec(TesslaSyntax.SpecContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.EosContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitEos(TesslaSyntax.EosContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.IncludeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitInclude(TesslaSyntax.IncludeContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.EntryContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitEntry(TesslaSyntax.EntryContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.DefinitionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitDefinition(TesslaSyntax.DefinitionContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.AnnotationDefinitionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitAnnotationDefinition(TesslaSyntax.AnnotationDefinitionContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.TypeDefinitionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitTypeDefinition(TesslaSyntax.TypeDefinitionContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ModuleDefinitionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitModuleDefinition(TesslaSyntax.ModuleDefinitionContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ImportStatementContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitImportStatement(TesslaSyntax.ImportStatementContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.InContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitIn(TesslaSyntax.InContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.OutContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitOut(TesslaSyntax.OutContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.PrintContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitPrint(TesslaSyntax.PrintContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.DefContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitDef(TesslaSyntax.DefContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ExpressionBodyContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitExpressionBody(TesslaSyntax.ExpressionBodyContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.BuiltInBodyContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitBuiltInBody(TesslaSyntax.BuiltInBodyContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.DefinitionHeaderContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitDefinitionHeader(TesslaSyntax.DefinitionHeaderContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.AnnotationContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitAnnotation(TesslaSyntax.AnnotationContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.AnnotationArgContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitAnnotationArg(TesslaSyntax.AnnotationArgContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ConstantLiteralContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitConstantLiteral(TesslaSyntax.ConstantLiteralContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ConstantTupleContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitConstantTuple(TesslaSyntax.ConstantTupleContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ConstantObjectContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitConstantObject(TesslaSyntax.ConstantObjectContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ConstantMemberDefinitionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitConstantMemberDefinition(TesslaSyntax.ConstantMemberDefinitionContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ParamContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitParam(TesslaSyntax.ParamContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.TypeAliasBodyContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitTypeAliasBody(TesslaSyntax.TypeAliasBodyContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.BuiltInTypeBodyContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitBuiltInTypeBody(TesslaSyntax.BuiltInTypeBodyContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.SimpleTypeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitSimpleType(TesslaSyntax.SimpleTypeContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.TypeApplicationContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitTypeApplication(TesslaSyntax.TypeApplicationContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.FunctionTypeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitFunctionType(TesslaSyntax.FunctionTypeContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ObjectTypeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitObjectType(TesslaSyntax.ObjectTypeContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.TupleTypeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitTupleType(TesslaSyntax.TupleTypeContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.MemberSigContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitMemberSig(TesslaSyntax.MemberSigContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.VariableContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitVariable(TesslaSyntax.VariableContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ObjectLiteralContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitObjectLiteral(TesslaSyntax.ObjectLiteralContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.FloatLiteralContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitFloatLiteral(TesslaSyntax.FloatLiteralContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.TupleExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitTupleExpression(TesslaSyntax.TupleExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.UnaryExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitUnaryExpression(TesslaSyntax.UnaryExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.RootMemberAccessContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitRootMemberAccess(TesslaSyntax.RootMemberAccessContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.StringLiteralContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitStringLiteral(TesslaSyntax.StringLiteralContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.MemberAccessContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitMemberAccess(TesslaSyntax.MemberAccessContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.InfixExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitInfixExpression(TesslaSyntax.InfixExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.BlockContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitBlock(TesslaSyntax.BlockContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.IntLiteralContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitIntLiteral(TesslaSyntax.IntLiteralContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ITEContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitITE(TesslaSyntax.ITEContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.FunctionCallContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitFunctionCall(TesslaSyntax.FunctionCallContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.LambdaContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitLambda(TesslaSyntax.LambdaContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.MemberDefinitionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitMemberDefinition(TesslaSyntax.MemberDefinitionContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.ArgContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitArg(TesslaSyntax.ArgContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.StringLitContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitStringLit(TesslaSyntax.StringLitContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.TextContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitText(TesslaSyntax.TextContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.FormatContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitFormat(TesslaSyntax.FormatContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.EscapeSequenceContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitEscapeSequence(TesslaSyntax.EscapeSequenceContext ctx);

	/**
	 * Visit a parse tree node of type {@link TesslaSyntax.StringInterpolationContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitStringInterpolation(TesslaSyntax.StringInterpolationContext ctx);
}
