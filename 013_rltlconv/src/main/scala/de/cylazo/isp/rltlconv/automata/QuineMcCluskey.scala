package de.cylazo.isp.rltlconv.automata

/**
 * Minimises a disjunction of terms; a term maps each of its variables to its polarity (a missing
 * variable is free). Prime implicants are found by merging terms that differ in one variable, then
 * the essential ones and, greedily, further ones cover all minterms.
 */
object QuineMcCluskey {
  def minimize(terms: List[Map[String, Boolean]]): List[Map[String, Boolean]] = {
    val variables = terms.flatMap(_.keys).distinct.sorted
    def expand(term: Map[String, Boolean]): List[Map[String, Boolean]] =
      variables.foldLeft(List(term)) { (cubes, v) =>
        cubes.flatMap(c => if (c.contains(v)) List(c) else List(c + (v -> true), c + (v -> false)))
      }
    val minterms = terms.flatMap(expand).distinct
    def merge(a: Map[String, Boolean], b: Map[String, Boolean]): Option[Map[String, Boolean]] =
      if (a.keySet != b.keySet) None
      else a.keys.filter(k => a(k) != b(k)).toList match {
        case List(k) => Some(a - k)
        case _ => None
      }
    def primes(cubes: List[Map[String, Boolean]]): List[Map[String, Boolean]] = {
      val merged = for (a <- cubes; b <- cubes; m <- merge(a, b)) yield (a, b, m)
      val used = merged.flatMap { case (a, b, _) => List(a, b) }.toSet
      val next = merged.map(_._3).distinct
      cubes.filterNot(used) ++ (if (next.isEmpty) Nil else primes(next))
    }
    def covers(cube: Map[String, Boolean], minterm: Map[String, Boolean]) = cube.forall { case (k, v) => minterm(k) == v }
    val candidates = primes(minterms).distinct
    val essential = candidates.filter(p => minterms.exists(m => covers(p, m) && candidates.count(covers(_, m)) == 1))
    def cover(chosen: List[Map[String, Boolean]]): List[Map[String, Boolean]] =
      minterms.filterNot(m => chosen.exists(covers(_, m))) match {
        case Nil => chosen
        case open => cover(chosen :+ candidates.maxBy(p => open.count(covers(p, _))))
      }
    cover(essential)
  }
}
