/*
 * Renders, through Twirl's text format, the source of a Ruby runtime monitor built on the rv_event
 * gem. The caller passes a start state name, a nested map from source state to target state to
 * guard, an alphabet string and a verdict label for each state. apply splices these into fixed
 * Ruby text. The output defines a Monitored class with one method per event, and a MyMonitor
 * subclass whose step method switches on the current state symbol. render and f only forward to
 * apply.
 */
package de.cylazo.isp.rltlconv.txt

import de.cylazo.isp.rltlconv.automata.{B3, DnfExpression, State}

object rubyRvEventCode_Scope0 {

class rubyRvEventCode extends play.twirl.api.BaseScalaTemplate[play.twirl.api.TxtFormat.Appendable,play.twirl.api.Format[play.twirl.api.TxtFormat.Appendable]](play.twirl.api.TxtFormat) with play.twirl.api.Template4[String,Map[State, Map[State, DnfExpression[String]]],String,Map[State, B3],play.twirl.api.TxtFormat.Appendable] {

  /**
   * alphabet is inserted verbatim before ".each", so it must be a Ruby expression that yields
   * event names, such as an array literal. labels(newState) uses Map.apply, so a target state
   * without a label throws NoSuchElementException.
   */
  def apply/*1.2*/(initialState: String, transitions: Map[State, Map[State, DnfExpression[String]]], alphabet : String, labels: Map[State,B3]):play.twirl.api.TxtFormat.Appendable = {
    _display_ {
// A guard whose text is "TRUE" emits its transition with no condition. Any other guard becomes a
// string comparison: guard a yields if proposition == "a". Inside one when branch, every emitted
// check runs in map iteration order, so if several match, the last one sets @state.
Seq[Any](format.raw("""


"""),format.raw("""# Howto use this Output:
# You need a gemfile with "gem 'rv_event', :git => 'git@git.example:user/rv_event.git'"
#   in the same directory or have rvevent installed otherwise. Use `bundle exec`.

# Method 1:
#   Step 1: Copy the whole output into a file called transit.rb
#   Step 2: In the same folder run irb -r ./transit.rb
#   Step 3: Create an Instance of the Monitor: `m = MyMonitor.new
#   Step 4: Create an Instance of the Monitored object: `f = Monitored.new
#   Step 5: call a function on the monitored object `a.p`
#     The label of the transition will be printed
#   Step 6: Repeat Step 5 as long as you want or reset the monitor `m.reset`

require 'rv_event'

class Monitored
  """),_display_(/*54.4*/alphabet),format.raw/*54.12*/(""".each do |event|
    define_method event do
      puts event
    end
  end
end

class MyMonitor < RvEvent::Monitor
  def initialize
    super
    reset
  end

  def reset
    @state = :"""),_display_(/*71.15*/initialState),format.raw/*71.26*/("""
  """),format.raw/*72.3*/("""end

  """),_display_(/*74.4*/alphabet),format.raw/*74.12*/(""".each do |event|
    after Monitored, event
  end

  def step(event)
    proposition = event.method_name
    case @state
"""),_display_(/*81.2*/for((oldState, follow) <- transitions) yield /*81.40*/{_display_(Seq[Any](format.raw("""
      """),format.raw("""when :"""),_display_(/*82.14*/oldState),format.raw("""
  """),_display_(/*83.4*/for((newState, guard) <- follow) yield /*83.36*/{_display_(Seq[Any](format.raw("""
    """),_display_(/*84.6*/if(guard.toString == "TRUE")/*84.34*/{_display_(Seq[Any](format.raw("""
        """),format.raw("""puts """"),_display_(/*85.14*/labels/*85.20*/(newState)),format.raw(""""
        @state = :"""),_display_(/*86.20*/newState),format.raw("""
    """)))}/*87.7*/else/*87.11*/{_display_(Seq[Any](format.raw("""
        """),format.raw("""if proposition == """"),_display_(/*88.14*/guard),format.raw(""""
          puts """"),_display_(/*89.14*/labels/*89.20*/(newState)),format.raw(""""
          @state = :"""),_display_(/*90.22*/newState),format.raw("""
        """),format.raw("""end
    """)))}),format.raw("""
  """)))}),format.raw("""
""")))}),format.raw("""
    """),format.raw("""end
  end
end

"""))
    }
  }

  // Same as apply, under the render name that Twirl's Template4 interface declares.
  def render(initialState:String,transitions:Map[State, Map[State, DnfExpression[String]]],alphabet:String,labels:Map[State, B3]): play.twirl.api.TxtFormat.Appendable = apply(initialState,transitions,alphabet,labels)

  // Exposes apply as a four-argument function value.
  def f:((String,Map[State, Map[State, DnfExpression[String]]],String,Map[State, B3]) => play.twirl.api.TxtFormat.Appendable) = (initialState,transitions,alphabet,labels) => apply(initialState,transitions,alphabet,labels)

  // Returns this instance typed as its own singleton type.
  def ref: this.type = this

}

}

/**
 * Singleton through which callers invoke the template, as in rubyRvEventCode(init, transitions,
 * alphabet, labels).
 */
object rubyRvEventCode extends rubyRvEventCode_Scope0.rubyRvEventCode
