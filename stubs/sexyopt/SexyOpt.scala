// Stand-in for the sexyopt command-line library, which no registry serves: only the members that
// example_gen.Main uses, written from its calls.
package sexyopt

import scala.collection.mutable
import scala.language.implicitConversions

/**
 * A command line declared as vals: positional arguments in the order they are declared, options
 * `--name value` (or `--name=value`) and flags `--name`. `-h` or `--help` prints the usage and
 * exits; a malformed command line prints the error and the usage and exits with status 1.
 */
trait SexyOpt {
  val programName: String
  val programDescription: String

  class Argument[T] private[SexyOpt] (val name: String, val description: String, initial: T) {
    var value: T = initial
  }

  implicit def argumentValue[T](argument: Argument[T]): T = argument.value

  private val positionals = mutable.ArrayBuffer[Argument[String]]()
  private val options = mutable.LinkedHashMap[String, Argument[_]]()
  private val readers = mutable.Map[String, String => Unit]()

  def posArg(name: String, description: String): Argument[String] = {
    val argument = new Argument[String](name, description, null)
    positionals += argument
    argument
  }

  def option(name: String, description: String, default: String): Argument[String] = {
    val argument = new Argument[String](name, s"$description (default: $default)", default)
    options(name) = argument
    readers(name) = v => argument.value = v
    argument
  }

  def option(name: String, description: String): Argument[Option[String]] = {
    val argument = new Argument[Option[String]](name, description, None)
    options(name) = argument
    readers(name) = v => argument.value = Some(v)
    argument
  }

  def flag(name: String, description: String): Argument[Boolean] = {
    val argument = new Argument[Boolean](name, description, false)
    options(name) = argument
    argument
  }

  def usage: String = {
    val lines = mutable.ArrayBuffer(s"Usage: $programName [options] ${positionals.map(_.name).mkString(" ")}")
    if (programDescription.nonEmpty) lines += programDescription
    for (p <- positionals) lines += s"  ${p.name.padTo(24, ' ')}${p.description}"
    for ((name, o) <- options) {
      val form = if (readers.contains(name)) s"--$name VALUE" else s"--$name"
      lines += s"  ${form.padTo(24, ' ')}${o.description}"
    }
    lines += s"  ${"-h, --help".padTo(24, ' ')}Print this help and exit"
    lines.mkString("\n")
  }

  private def fail(message: String): Nothing = {
    System.err.println(s"Error: $message")
    System.err.println(usage)
    sys.exit(1)
  }

  def parse(args: Array[String]): Unit = {
    val rest = args.iterator.buffered
    val positional = positionals.iterator
    while (rest.hasNext) rest.next() match {
      case "-h" | "--help" =>
        println(usage)
        sys.exit(0)
      case arg if arg.startsWith("--") =>
        val (name, inline) = arg.drop(2).span(_ != '=')
        (options.get(name), readers.get(name)) match {
          case (None, _) => fail(s"unknown option --$name")
          case (Some(_), Some(read)) if inline.nonEmpty => read(inline.drop(1))
          case (Some(_), Some(read)) if rest.hasNext => read(rest.next())
          case (Some(_), Some(_)) => fail(s"option --$name needs a value")
          case (Some(f), None) => f.asInstanceOf[Argument[Boolean]].value = true
        }
      case arg if positional.hasNext => positional.next().value = arg
      case arg => fail(s"unexpected argument $arg")
    }
    if (positional.hasNext) fail(s"missing argument ${positional.next().name}")
  }
}
