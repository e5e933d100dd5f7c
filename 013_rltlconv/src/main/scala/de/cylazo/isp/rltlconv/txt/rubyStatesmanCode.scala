/*
 * Renders a Ruby script, as plain text, that defines a Statesman state machine named RLTLMonitor
 * and an Assignments class that drives it. The transitions text is placed verbatim as the
 * TRANSITIONS constant, and the alphabet text becomes the attr_accessor arguments.
 */
package de.cylazo.isp.rltlconv.txt

class rubyStatesmanCode extends _root_.play.twirl.api.BaseScalaTemplate[play.twirl.api.TxtFormat.Appendable,_root_.play.twirl.api.Format[play.twirl.api.TxtFormat.Appendable]](play.twirl.api.TxtFormat) with _root_.play.twirl.api.Template2[String,String,play.twirl.api.TxtFormat.Appendable] {

  /**
   * The Ruby code reads transitions as a hash keyed by state, each entry with :initial, :label and
   * :transitions, each transition holding :newState and an optional :guard. So alphabet ":p, :q"
   * yields "attr_accessor :p, :q".
   */
  def apply/*1.2*/(transitions: String, alphabet: String):play.twirl.api.TxtFormat.Appendable = {
    _display_ {
      {


// The pieces are concatenated in order; the separate brace pieces join into the Ruby hash argument
// of guard_transition.
Seq[Any](format.raw/*1.33*/("""

"""),format.raw/*3.1*/("""# Howto use this Output:
# Method 1:
#   Step 1: Copy the whole output into a file called transit.rb
#   Step 2: In the same folder run irb -r ./transit.rb
#   Step 3: Create an Assignment: `a = Assignments.new
#   Step 4: Set needed Variables `a.p = false; a.q = true`
#   Step 5: Make a step `a.step`
#     The label of the transition will be printed and true returned
#   Step 6: Get the current state `a.state` or goto Step 4

require 'statesman'

class RLTLMonitor
  include Statesman::Machine

  TRANSITIONS = """),_display_(/*19.19*/transitions),format.raw("""

  """),format.raw/*21.3*/("""TRANSITIONS.keys.each do |s|
    state s, initial: TRANSITIONS[s][:initial]
  end

  TRANSITIONS.each do |start_state, details|
    details[:transitions].each do |trans|
      transition from: start_state, to: trans[:newState]
      if trans[:guard]
        guard_transition("""),format.raw/*29.26*/("""{"""),format.raw/*29.27*/(""" """),format.raw/*29.28*/("""from: start_state, to: trans[:newState] """),format.raw/*29.67*/("""}"""),format.raw/*29.68*/(""", &trans[:guard])
      end
    end
  end

  TRANSITIONS.keys.each do |s|
    after_transition to: s do
      puts TRANSITIONS[s][:label]
    end
  end
end

class Assignments
  attr_accessor """),_display_(/*43.18*/alphabet),format.raw/*43.26*/("""

  """),format.raw/*45.3*/("""def sm
    @sm ||= RLTLMonitor.new(self)
  end

  def step
    sm.transition_to(sm.allowed_transitions.first)
  end

  def state
    sm.current_state
  end
end
"""))}
    }
  }

  // Gives the same output as apply.
  def render(transitions:String,alphabet:String): play.twirl.api.TxtFormat.Appendable = apply(transitions,alphabet)

  // Exposes apply as a two-argument function value.
  def f:((String,String) => play.twirl.api.TxtFormat.Appendable) = (transitions,alphabet) => apply(transitions,alphabet)

  def ref: this.type = this

}

/**
 * Singleton instance used as the render entry point.
 */
object rubyStatesmanCode extends rubyStatesmanCode
