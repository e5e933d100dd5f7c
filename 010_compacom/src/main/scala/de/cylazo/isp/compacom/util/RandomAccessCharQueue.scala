package de.cylazo.isp.compacom.util

object RandomAccessCharQueue {
  val INITIAL_CAPACTIY = 10
}

class RandomAccessCharQueue() {
  var capacity = RandomAccessCharQueue.INITIAL_CAPACTIY
  var buffer = new Array[Char](capacity)
  var start = 0
  var length = 0

  def end = start + length

  def size = length

  def nonEmpty = length > 0

  /**
   * Wraps around the end of the array, e.g. start 8, index 3, capacity 10 gives slot 1.
   */
  private def realIndex(index: Int): Int =
    (start + index) % capacity

  /**
   * Get a single element without dequeueing
   *
   * @param index Distance to start index
   * @return The buffer element that is index elements after the start position
   */
  def apply(index: Int): Char = {
    if (index >= length) {
      throw new IndexOutOfBoundsException()
    }
    buffer(realIndex(index))
  }

  /**
   * Increase capacity, copy content and readjust start position
   *
   * @param newCapacity Desired new capacity
   */
  def reserve(newCapacity: Int): Unit = {
    val newBuffer = new Array[Char](newCapacity)
    // Copies through apply, which still uses the old capacity, so capacity and buffer must only
    // change afterwards; newCapacity below length makes this throw.
    for (i <- 0 until length) {
      newBuffer(i) = apply(i)
    }
    capacity = newCapacity
    buffer = newBuffer
    start = 0
  }

  /**
   * Append single element at the queues end, doubling its capacity if it
   * becomes too small.
   *
   * @param c The element to be appended
   */
  def enqueue(c: Char): Unit = {
    // A full queue doubles first, so the write below never overwrites the oldest element.
    if (length == capacity) {
      reserve(capacity * 2)
    }
    buffer(realIndex(length)) = c
    length += 1
  }

  def dequeue(): Char = {
    if (length == 0) {
      throw new NoSuchElementException()
    }
    val result = buffer(start)
    start = realIndex(1)
    length -= 1
    result
  }
}
