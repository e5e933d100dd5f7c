/*
 * Keeps a mutable table from identifiers to entries that parsers fill and read while parsing.
 * Global definitions stay once parsed, and scoped ones exist only while an inner parser runs. The
 * use method turns the current table into a parser for any known identifier's token.
 */
package de.cylazo.isp.compacom

trait SimpleEnvParsers extends Parsers {

  trait Env {
    type Ident
    type Entry

    private val env = collection.mutable.Map[Ident, Entry]()

    def IDENT(id: Ident): tokenizer.tokens.Token

    def description: String

    /**
     * By default a redefinition replaces the old entry, so the latest global definition wins.
     */
    protected def onDuplicate(ident: Ident, newEntry: Entry): Unit = env(ident) = newEntry

    def globalDef(definition: => Parser[(Ident, Entry)]): Parser[Entry] =
      definition ^^ {
        case (ident, entry) =>
          if (env.isDefinedAt(ident)) {
            onDuplicate(ident, entry)
          } else {
            env(ident) = entry
          }
          entry
      }

    // The entries are visible only while body is parsing
    def withScope[T](entries: Iterable[(Ident, Entry)])(body: => Parser[T]): Parser[T] = {
      new Parser[T] {
        override def parse(input: TokenIterator): ParseResult[T] = {
          // With entries binding x to a while env maps x to b, saved holds x with Some(b).
          val saved = entries.map(_._1).map(id => id -> env.get(id)).toList
          env ++= entries
          val result = body.parse(input)
          env --= entries.map(_._1)
          // This puts x back to b, and identifiers saved as None stay removed.
          saved.foreach { case (id, old) => old.foreach(e => env(id) = e) }
          result
        }
      }
    }

    def localDefs[T](definitions: => Parser[Iterable[(Ident, Entry)]])(in: => Parser[T]): Parser[T] =
      // The parsed definitions go to withScope, so only in sees them.
      definitions.~^(withScope(_)(in))

    def use: Parser[Entry] = use(fail(description))

    def use(ifEmpty: Parser[Entry]): Parser[Entry] = {
      describeAs(description, {
        // With an empty table the result is just ifEmpty.
        env.map({
          case (ident, entry) =>
            token(IDENT(ident)) ^^^ entry
        }).fold(ifEmpty)({ _ | _ })
      })
    }

  }

}
