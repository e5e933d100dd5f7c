/*
 * Represents a positive boolean combination as a list of models, each a list of atoms: & joins
 * every model of one side with every model of the other, and | takes the union of both lists.
 * Every instance except the two constants goes through the list-taking apply. That apply gives
 * each distinct atom an integer id, sorts the ids in each model and drops repeats, stores the
 * models in a trie and prunes any model that contains another. falseModels holds no models, and
 * trueModels holds only the empty model.
 */
package de.cylazo.isp.rltlconv.automata

import scala.collection.mutable
import scala.collection.mutable.ArrayBuffer

class MinimalModels[+A] private (val models: List[List[A]]) {
  /**
   * Example: {a} & ({b} | {c}) yields [a,b] and [a,c]; & with falseModels yields no models, and &
   * with trueModels keeps the other side's models.
   */
  def &[B >: A](other: MinimalModels[B]): MinimalModels[B] = {
    MinimalModels(for (x <- models; y <- other.models) yield {
      x ++ y
    })
  }

  def |[B >: A](other: MinimalModels[B]): MinimalModels[B] = {
    MinimalModels(models ++ other.models)
  }

  override def equals(other: Any): Boolean = other match {
    // Compares models as sets, independent of list order and of the trie's HashMap iteration.
    case that: MinimalModels[_] => this.models.map(_.toSet).toSet == that.models.map(_.toSet).toSet
    case _ => false
  }

  override def hashCode(): Int = models.map(_.toSet).toSet[Set[A]].hashCode
}

object MinimalModels {
  def apply[A](elem: A): MinimalModels[A] = new MinimalModels(List(List(elem)))
  def falseModels: MinimalModels[Nothing] = new MinimalModels(Nil)
  def trueModels: MinimalModels[Nothing] = new MinimalModels(List(Nil))
  def apply[A](models: List[List[A]]): MinimalModels[A] = {
    // map all values to integers
    val ids = mutable.Map[A, Int]()
    val revIds = ArrayBuffer[A]()
    // Ids follow first appearance, so for [[b,a],[a],[a,c]] b gets 0, a gets 1 and c gets 2, and
    // revIds maps each id back to its atom.
    def idFor(v: A) = ids.getOrElse(v, {
      val newId = ids.size
      ids += (v -> newId)
      revIds += v
      newId
    })
    // Sorting matters because the trie stores each set as an ascending path; the example becomes
    // {0,1}, {1}, {1,2}, and pruning keeps only {1}, so the result is [[a]].
    var intModels = models.map(_.map(idFor).sorted.distinct)

    // build a trie and then use it to remove non-minimal models
    val trie = new IntSetsTrie()
    for (model <- intModels) trie += model
    trie.makeMinimal()

    intModels = trie.toList
    new MinimalModels(intModels.map(_.map(revIds)))
  }

  /**
   * A node stands for the keys on its path from the root; present means that path is a stored set.
   */
  class IntSetsTrie() {
    var present = false
    val children = mutable.HashMap[Int, IntSetsTrie]()

    def +=(set: List[Int]): Unit = set match {
      case Nil =>
        present = true
      case head :: tail =>
        val child = children.getOrElseUpdate(head, new IntSetsTrie())
        child += tail
    }

    def makeMinimal(): Unit = {
      if (present) {
        // Every set further down contains the set that ends here, so all of them go.
        children.clear()
      } else {
        var keysToRemove = List[Int]()
        for ((key, child) <- children) {
          child.makeMinimal()
          if (child.isEmpty) {
            keysToRemove ::= key
          }
        }
        // Keys are removed only after the loop, so the HashMap is not changed while it is being
        // iterated.
        for (key <- keysToRemove) {
          children.remove(key)
        }

        // Once each subtree is minimal on its own, this removes any set that strictly contains
        // another set of the same trie.
        removeStrictSupersets(this)
      }
    }

    def removeStrictSupersets(other: IntSetsTrie): Unit = {
      if (other.present) {
        // Every set below strictly contains other's set and is dropped, but this node's own equal
        // set stays.
        children.clear()
      } else {
        var keysToRemove = List[Int]()
        for ((key, child) <- children) {
          if (other.children.contains(key)) {
            child.removeStrictSupersets(other.children(key))
          }
          child.removeSupersets(other)

          if (child.isEmpty) {
            keysToRemove ::= key
          }
        }
        for (key <- keysToRemove) {
          children.remove(key)
        }
      }
    }

    def removeSupersets(other: IntSetsTrie): Unit = {
      if (other.present) {
        // Unlike removeStrictSupersets, a set equal to other's set is removed as well.
        present = false
        children.clear()
      } else {
        var keysToRemove = List[Int]()
        for ((key, child) <- children) {
          if (other.children.contains(key)) {
            child.removeSupersets(other.children(key))
          }
          child.removeSupersets(other)

          if (child.isEmpty) {
            keysToRemove ::= key
          }
        }
        for (key <- keysToRemove) {
          children.remove(key)
        }
      }
    }

    def removeSets(other: IntSetsTrie): Unit = {
      if (other.present) {
        present = false
      }
      var keysToRemove = List[Int]()
      for ((key, child) <- children) {
        if (other.children.contains(key)) {
          child.removeSets(other.children(key))

          if (child.isEmpty) {
            keysToRemove ::= key
          }
        }
      }
      for (key <- keysToRemove) {
        children.remove(key)
      }
    }

    def toList: List[List[Int]] = {
      // Each set in a child's subtree comes back with that child's key in front; a present node
      // adds the empty set.
      val suffix = children.flatMap{case (k, v) => // for each (k, v) in children...
        v.toList.map(k :: _)                       // ...prepend k to all sets in v
      }.toList
      if (present) {
        Nil :: suffix
      } else {
        suffix
      }
    }

    def isEmpty: Boolean = {
      !present && children.isEmpty
    }
  }
}
