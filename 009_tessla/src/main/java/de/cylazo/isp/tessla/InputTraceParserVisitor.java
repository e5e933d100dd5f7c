package de.cylazo.isp.tessla;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link InputTraceParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface InputTraceParserVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree node of type {@link InputTraceParser.LineContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitLine(InputTraceParser.LineContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.CsvHeaderContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitCsvHeader(InputTraceParser.CsvHeaderContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.CsvLineContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitCsvLine(InputTraceParser.CsvLineContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.CommaExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitCommaExpression(InputTraceParser.CommaExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.EventRangeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitEventRange(InputTraceParser.EventRangeContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.SingleTimeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitSingleTime(InputTraceParser.SingleTimeContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.CompRangeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitCompRange(InputTraceParser.CompRangeContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.RangeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitRange(InputTraceParser.RangeContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.MapExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitMapExpression(InputTraceParser.MapExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.VariableContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitVariable(InputTraceParser.VariableContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.ObjectLiteralContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitObjectLiteral(InputTraceParser.ObjectLiteralContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.SetExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitSetExpression(InputTraceParser.SetExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.FloatLiteralContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitFloatLiteral(InputTraceParser.FloatLiteralContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.ListExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitListExpression(InputTraceParser.ListExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.TupleExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitTupleExpression(InputTraceParser.TupleExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.TrueContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitTrue(InputTraceParser.TrueContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.UnaryExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitUnaryExpression(InputTraceParser.UnaryExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.FalseContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitFalse(InputTraceParser.FalseContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.SomeContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitSome(InputTraceParser.SomeContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.StringLiteralContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitStringLiteral(InputTraceParser.StringLiteralContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.InfixExpressionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitInfixExpression(InputTraceParser.InfixExpressionContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.IntLiteralContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitIntLiteral(InputTraceParser.IntLiteralContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.ITEContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitITE(InputTraceParser.ITEContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.NoneContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitNone(InputTraceParser.NoneContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.StringContentsContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitStringContents(InputTraceParser.StringContentsContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.MemberDefinitionContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitMemberDefinition(InputTraceParser.MemberDefinitionContext ctx);

	/**
	 * Visit a parse tree node of type {@link InputTraceParser.KeyValContext}.
	 *
	 * @param ctx the parse tree
	 *
	 * @return the visitor result
	 */
	T visitKeyVal(InputTraceParser.KeyValContext ctx);
}
